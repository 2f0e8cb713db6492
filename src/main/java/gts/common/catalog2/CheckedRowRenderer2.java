/*
 * Paints a row as selected when the table selects it or when the FuelStation at that row of the
 * model's filtered list reports isSelected, so checked stations stand out without touching the
 * table selection.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.FuelStation;

import java.awt.Component;

import javax.swing.JTable;

class CheckedRowRenderer2 extends GTableCellRendererDefault {

    final CheckableTable checkableTable;

    CheckedRowRenderer2(CheckableTable checkableTable,
            int[] columnsCentered) {
        this.checkableTable = checkableTable;
        super(columnsCentered);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean selected, boolean focused, final int row,
            int column) {
        Object object = null;
        try {
            // The view row indexes the filtered list directly; a row past its end leaves object
            // null, and the cell falls back to the plain table selection.
            object = ((GTableModel) table.getModel()).getFilteredDataList().
                get(row);
        } catch (IndexOutOfBoundsException ex) {
            //no implementation
        }
        return super.getTableCellRendererComponent(table, value, selected
                || object != null && object instanceof FuelStation
                && ((FuelStation) object).isSelected(), focused, row, column);
    }//getTableCellRendererComponent
}//CheckedRowRenderer2
