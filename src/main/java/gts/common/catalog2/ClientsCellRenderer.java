/*
 * Cell renderer that draws a row as selected when the table selects it or when the row's ComboItem
 * is marked selected, so checked items stay highlighted. The row object comes from the model's
 * filtered list at row r. A row past the end of that list is drawn with the table's own selection
 * state.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.ComboItem;

import java.awt.Component;

import javax.swing.JTable;

class ClientsCellRenderer extends GTableCellRendererDefault {

    final CatalogObjectsClientsTable table;

    ClientsCellRenderer(CatalogObjectsClientsTable owner, int[] alignments) {
        super(alignments);
        table = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
        Object o = null;

        try {
            o = ((GTableModel) jTable.getModel()).getFilteredDataList().get(r);
        } catch (IndexOutOfBoundsException ex) {
        }

        return super.getTableCellRendererComponent(jTable, value,
                isSelected || (o != null && o instanceof ComboItem && ((ComboItem) o).isSelected()),
                hasFocus, r, c);
    }

}
