/*
 * Shows catalog rows with a narrow check column whose state lives in each FuelStation rather than
 * in the table selection. A click on the first header cell hands the filtered list to
 * SelectAllThread2. The popup trigger opens the panel's station menu, and CheckedRowRenderer2
 * paints checked stations as selected.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class CheckableTable extends DefaultTable {

    final CatalogPanel panel;

    CheckableTable(CatalogPanel panel, String mapId, GTableConfig tableConfiguration,
            GTableModel model) {
        // Set before super() so the field is already assigned if the superclass constructor calls
        // an overridden method.
        this.panel = panel;
        super(mapId, tableConfiguration, model);
    }//CheckableTable

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        //checked
        GCheckBox checkbox = new GCheckBox();
        checkbox.setFont(getFont());
        checkbox.setForeground(getForeground());
        // Giving the editor checkbox the selection background makes a cell being edited match rows
        // that are drawn as selected.
        checkbox.setBackground(getSelectionBackground());

        // Equal min and max widths pin the check column at 20 pixels; column 1 is pinned at 40 the
        // same way.
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkbox));
        columnModel.getColumn(1).setMinWidth(40);
        columnModel.getColumn(1).setMaxWidth(40);
    }//initializeColumns    

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);

        // getColumnIndexAtX gives -1 outside any column, so only a click over the check column's
        // header starts the select-all pass.
        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0) {
            new SelectAllThread2(this);
        }
    }//mouseClickedHeader

    @Override
    public boolean popupTrigger(MouseEvent e) {

        if (super.popupTrigger(e)) {
            panel.stationPopupMenu.show(CheckableTable.this,
                    e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            return false;
        }
    }//popupTrigger

    protected TableCellRenderer instanceTableCellRenderer(int[] columnsCentered) {
        return new CheckedRowRenderer2(this, columnsCentered);
    }//instanceTableCellRenderer
}//CheckableTable
