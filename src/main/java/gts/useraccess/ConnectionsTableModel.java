/*
 * Table model for the connections report, whose rows are the Object[] arrays built by
 * ConnectionsLoadThread. getValue indexes the array by column, and column 0 shows a 1-based
 * Integer row number.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;

class ConnectionsTableModel extends GTableModel {
    final ConnectionsReportPanel panel;

    public ConnectionsTableModel(ConnectionsReportPanel panel, String[] columns) {
        this.panel = panel;
        super(columns);
    }

    @Override
    public Object getValue(Object row, int column) {
        Object value = null;

        if (row == null || !(row instanceof Object[])) return value;

        value = ((Object[])row)[column];

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        // A column past the array's length throws ArrayIndexOutOfBoundsException, a subclass of
        // IndexOutOfBoundsException, so it is caught here too and the cell shows empty.
        try {
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        if (columnIndex == 0)
            value = rowIndex + 1;

        return value != null ? value : "";
    }
}
