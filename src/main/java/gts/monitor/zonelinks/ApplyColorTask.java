/*
 * Runs on a separate GThread to apply one colour of the owner's zone to every zone checked in the
 * owner's table. It then clears the owner's busy flag and closes its colour chooser.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZoneEditFillColor;
import gts.broker.zones.BZoneEditOutlineColor;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.zones.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * Выполняет в отдельном потоке обработку установки цвета
 */
class ApplyColorTask extends GThread {

    final ObjectCellComponent owner;

    ApplyColorTask(ObjectCellComponent owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void run() {
        super.run();
        // Only the model's filtered data list is scanned for checked zones. If none is checked, an
        // empty id array is still sent.
        final Object[] filteredList = owner.table.getModel().getFilteredDataList().toArray();
        final List<Integer> selectedZones = new ArrayList<>();
        for (final Object element : filteredList) {
            final Zone z = (Zone) element;
            if (z.isChecked()) {
                selectedZones.add(z.id);
            }
        }
        // colorTarget 0 sends the zone's outline colour and 1 its fill colour, each as an RGB int;
        // any other value sends nothing. For example, checked zones 3 and 7 with target 1 send ids
        // {3, 7} with the fill colour.
        switch (owner.colorTarget) {
            case 0:
                owner.context.getMonitor().getBroker().send(
                        new BZoneEditOutlineColor(
                                CommonUtils.getIntegerArray(selectedZones),
                                owner.zone.getOutlineColor().getRGB()));

                break;
            case 1:
                owner.context.getMonitor().getBroker().send(
                        new BZoneEditFillColor(
                                CommonUtils.getIntegerArray(selectedZones),
                                owner.zone.getFillColor().getRGB()));

                break;
        }
        owner.context.setBusy(false);
        owner.colorChooser.hideDialog();
    }
}
