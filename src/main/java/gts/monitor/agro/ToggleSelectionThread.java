/*
 * Flips the selection of every row in the device table's filtered list on a background thread. If
 * every row is already selected, all rows are cleared; otherwise all are selected and device data
 * is loaded for each of them. run updates the count label, and afterRun repaints the table.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.agrocache.WorkNode;

class ToggleSelectionThread extends GThread {

    final DeviceTable deviceTable;

    ToggleSelectionThread(DeviceTable deviceTable) {
        this.deviceTable = deviceTable;
        super();
    }

    @Override
    public void run() {
        super.run();
        int countTrue = 0;
        int countFalse = 0;
        final Object[] items = deviceTable.getModel().getFilteredDataList().toArray();
        for (int i = 0; i < items.length; i++)
            if (((WorkNode) items[i]).isSelected())
                countTrue++;
            else
                countFalse++;
        // Example: with 3 of 5 rows selected, all five become selected. An empty list gives
        // countTrue 0, so select is true but no row changes.
        final boolean select = countTrue > 0 && countFalse == 0 ? false : true;
        for (int i = 0; i < items.length; i++) {
            WorkNode item = (WorkNode) items[i];
            // Rows with a deviceId of 0 or less are selected without calling loadDevice.
            if (select && item.deviceId > 0)
                deviceTable.panel.agroData.loadDevice(item.deviceId);
            ((WorkNode) items[i]).setSelected(select);
        }
        deviceTable.panel.updateCountLabel();
    }

    @Override
    public void afterRun() {
        super.afterRun();
        deviceTable.repaint();
    }

}
