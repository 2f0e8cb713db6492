/*
 * A table model that updates the selector's count label each time it sends a table data-changed
 * notification.
 */
package app.monitor;

import java.util.List;

class RefreshingTableModel extends MonitorObjectTableModel {
    final DeviceSelector owner;

    RefreshingTableModel(DeviceSelector deviceSelector, String[] columnNames, List dataList) {
        super(deviceSelector, columnNames, dataList);
        owner = deviceSelector;
    }

    protected void fireTableDataChangedSuper() {
        super.fireTableDataChangedSuper();
        owner.updateCountLabel();
    }
}
