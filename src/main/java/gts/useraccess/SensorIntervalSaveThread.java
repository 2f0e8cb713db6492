/*
 * Saves the interval typed into the range dialog for every id in sensorIds through the broker,
 * with the dialog controls disabled while it runs. On an OK reply it hides the dialog and reloads
 * the tree branch of the selected node. Otherwise the dialog stays open, and afterRun re-enables
 * its controls.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceSensorEditInterval;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensor;

class SensorIntervalSaveThread extends GThread
{
    final Object selectedSensor;
    final SensorIntervalHelper helper;

    SensorIntervalSaveThread(SensorIntervalHelper helper, Object selectedSensor)
    {
        this.helper = helper;
        this.selectedSensor = selectedSensor;
        super();
    }

    @Override
    public void beforeRun()
    {
        super.beforeRun();
        ((RangeDialogPanel) helper.getDialogPanel()).disableControls();
    }

    @Override
    public void run()
    {
        super.run();
        // The from and to texts go through Double.parseDouble, so non-numeric input throws
        // NumberFormatException inside run. For example, "2.5" and "10" send 2.5 and 10.0 for the
        // selected sensor's internal name.
        BMessage msg = helper.adminPanel.broker.saveSensor(new BDeviceSensorEditInterval(helper.sensorIds,
                ((CatalogSensor) selectedSensor).internalName,
                Double.parseDouble(((RangeDialogPanel) helper.getDialogPanel()).fromField.getText()),
                Double.parseDouble(((RangeDialogPanel) helper.getDialogPanel()).toField.getText())));
        // A null reply, or any type other than TYPE_OK, leaves the dialog open without showing a
        // message.
        if (msg != null
                && msg.type == BMessage.TYPE_OK)
        {
            ((RangeDialogPanel) helper.getDialogPanel()).hideDialog();
            // The selection is read after the save; if no node is selected, the array passed to
            // reloadTree holds a single null.
            AdminTreeNode ad = (AdminTreeNode) helper.adminPanel.tree.getLastSelectedPathComponent();
            // обновление дерева
            helper.adminPanel.reloadTree(true, new AdminTreeNode[]{ad},
                    null, null);
        }
    }

    @Override
    public void afterRun()
    {
        super.afterRun();
        ((RangeDialogPanel) helper.getDialogPanel()).enableControls();
    }
}
