/*
 * Sends the owner's zone in its broker form from a separate GThread, then clears the busy flag and
 * hides the colour chooser. The map viewport is refreshed only when the owner has no table.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class ApplyZoneEditTask extends GThread {

    final ObjectCellComponent owner;

    ApplyZoneEditTask(ObjectCellComponent owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void run() {
        super.run();
        owner.context.getMonitor().getBroker().send(owner.zone.getBrokerZone());
        owner.context.setBusy(false);
        owner.colorChooser.hideDialog();
        if (owner.table == null) {
            owner.context.getMonitor().updateMapViewport();
        }
    }

}
