/*
 * Table for ControllerFilesPanel2 that fixes column 0 at 40 pixels and gives columns 1 and 4
 * combo-box headers. On a popup trigger reported by the base table, it shows the owner's
 * filePopupMenu over the owner's fileTable.
 */
package gts.bbx.filesui;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class MediaPopupTable extends DefaultTable {
    MediaPopupTable(ControllerFilesPanel2 owner, String name, GTableConfig tableConfig, GTableModel tableModel) {

        this.owner = owner;
        super(name, tableConfig, tableModel);
    }

    ControllerFilesPanel2 owner;

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // Columns 1 and 4 share one renderer instance, while each gets its own editor.
        GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(cellRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(cellRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if(super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click. Returning true marks the
            // trigger as handled.
            owner.filePopupMenu.show(owner.fileTable, e.getX() + 2, e.getY() + 2);

            return true;
        }

        return false;
    }
}
