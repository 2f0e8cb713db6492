/*
 * Draws table cells so that a row whose data object is a checked AgroWorkType looks selected. It
 * does this by widening the isSelected flag it passes to the default renderer.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroWorkType;

import java.awt.Component;

import javax.swing.JTable;

class CheckedRowRenderer extends GTableCellRendererDefault 
{
    final ItemTable owner;

    CheckedRowRenderer(ItemTable owner, int[] freezedColumns)
    {
        this.owner = owner;
        super(freezedColumns);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
    {
        Object current = null;
        try {
            // The row is read from the filtered list, so the check state matches the visible rows.
            // An out-of-range index leaves current null, and the row renders with its own
            // selection state only.
            current = ((GTableModel)table.getModel()).getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {}
        return super.getTableCellRendererComponent(table, value, 
                isSelected
                || (current != null && current instanceof AgroWorkType && ((AgroWorkType)current).isSelected()), 
                hasFocus, rowIndex, columnIndex
        );
    }
}
