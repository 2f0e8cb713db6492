/*
 * Left-aligns the text of summary rows and of rows whose first cell spans the whole table; every
 * other cell keeps the alignment chosen by the default renderer, which is called first.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class ReportCellRenderer extends GTableCellRendererDefault {

    /**
     * Used only for its column count, which is compared with the span width.
     */
    final ReportTable4 table;

    ReportCellRenderer(ReportTable4 table, int[] cellPaddingAlignments) {
        this.table = table;
        super(cellPaddingAlignments);
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component component = super.getTableCellRendererComponent(
                t, value, isSelected, hasFocus, row, column);

        if (!(component instanceof JLabel)) {
            return component;
        }

        // The row object comes from the model's filtered list at the given row index. An
        // out-of-range index is swallowed and leaves null, which returns the component unchanged.
        Object levelObject = null;
        try {
            levelObject = ((GTableModel)t.getModel()).getFilteredDataList().get(row);
        }
        catch (IndexOutOfBoundsException ignored) {}

        if (levelObject == null) {
            return component;
        }

        // summary rows and rows spanning the whole table are left-aligned
        if (levelObject instanceof SummaryRow || (levelObject instanceof Integer
                && ((GTableModel)t.getModel()).getTableCellSpanAttribute().
                   getSpan(row, 0)[1] == table.getColumnCount()))
        {
            ((JLabel)component).setHorizontalAlignment(SwingConstants.LEFT);
        }

        // Example: in a 9-column table, an Integer row whose span at column 0 has 9 as its second
        // element is left-aligned; with 1 there, it keeps the default alignment.
        return component;
    }
}
