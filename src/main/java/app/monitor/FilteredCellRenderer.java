/*
 * Renders device table cells with the highlight taken from the selector's own selection state
 * instead of the JTable's selected flag. In mode 0, model columns 17 and 18 render as empty for
 * blocked devices.
 */
package app.monitor;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;

class FilteredCellRenderer extends GTableCellRendererDefault {
    final DeviceTable owner;

    FilteredCellRenderer(DeviceTable deviceTable, int[] columns) {
        super(columns);
        owner = deviceTable;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        // The view row is used directly as an index into the model's filtered data list to find
        // the row's object.
        Object object = ((GTableModel) table.getModel()).getFilteredDataList().get(row);
        boolean highlighted = false;
        // In modes 0 and 2 a device is highlighted when its id is in the selection table for the
        // current mode, or for key -1 while a dialog is open. In mode 1 it is highlighted when it
        // is the monitor's selected device. Non-device rows are never highlighted.
        if (object instanceof Device
                && ((owner.monitor.currentMode == 0
                        || owner.monitor.currentMode == 2)
                        && ((Hashtable) owner.monitor.selectionByMode.get(
                                owner.monitor.dialogOpen ? -1 : owner.monitor.currentMode)).get(((Device) object).getId()) != null
                        ||
                        (owner.monitor.currentMode == 1
                        && owner.monitor.monitor.getSelectedDevice() != null && owner.monitor.monitor.getSelectedDevice().equals(object)))) {
            highlighted = true;
        }

        // columns 17 and 18 stay empty for devices whose position is hidden
        int modelColumn = table.convertColumnIndexToModel(column);
        // The column is mapped to the model index so moving columns in the view does not change
        // which columns are blanked.
        return owner.monitor.currentMode == 0
                && (modelColumn == 17
                || modelColumn == 18)
                && object instanceof Device && ((Device) object).isBlocked()
                ? getTableCellRendererComponent(table, null, highlighted, hasFocus, row, column, true)
                : getTableCellRendererComponent(table, value, highlighted, hasFocus, row, column, false);
    }
}
