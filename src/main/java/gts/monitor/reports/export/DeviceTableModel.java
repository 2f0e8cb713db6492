/*
 * Table model for device rows in the export dialog: column 0 numbers the rows, column 1 shows the
 * device's protocol name and column 2 the device name.
 */
package gts.monitor.reports.export;

import gts.client.swing.gtable.GTableModel;

class DeviceTableModel extends GTableModel {

    final ReportExportDialog dialog;

    public DeviceTableModel(ReportExportDialog dialog, String[] columns) {

        this.dialog = dialog;
        super(columns);
    }

    /**
     * Any other column, a row that is not a Device, or a device without a protocol gives null,
     * which getValueAt shows as an empty string.
     */
    @Override
    public Object getValue(Object data, int col) {
        Object value = null;

        if (data != null && data instanceof gts.common.device.Device) {
            gts.common.device.Device device = (gts.common.device.Device) data;

            switch (col) {
                case 1:
                    value = device.getRecord().getDeviceProtocol() != null ? device.getRecord().getDeviceProtocol().name : null;
                    break;
                case 2:
                    value = device.getName();
                    break;
            }
        }

        return value;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;

        try {
            Object data = getFilteredDataList().get(row);

            value = getValue(data, col);
        } catch (IndexOutOfBoundsException e) {
        }

        // Column 0 is set to the one-based row number unconditionally, even when the row lookup
        // failed, so that column is never empty.
        switch (col) {
            case 0:
                value = row + 1;
                break;
        }

        return value != null ? value : "";
    }
}
