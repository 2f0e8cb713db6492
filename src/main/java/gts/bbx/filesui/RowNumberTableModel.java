/*
 * Table model whose only values are 1-based row numbers in column 0. Every other cell shows empty
 * text, because getValue always returns null.
 */
package gts.bbx.filesui;

import gts.client.swing.gtable.GTableModel;

import java.util.List;

class RowNumberTableModel extends GTableModel {
    public RowNumberTableModel(ControllerFilesPanel panel, String[] columns, List dataList) {

        this.panel = panel;
        super(columns, dataList);
    }

    ControllerFilesPanel panel;

    @Override
    public Object getValue(Object o, int columnIndex) {
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object val = null;

        try {
            // An out-of-range row is swallowed here, so column 0 still shows row + 1 even past the
            // end of the data list.
            val = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException e) {

        }

        if (column == 0)
            val = row + 1;

        return val != null ? val : "";
    }
}
