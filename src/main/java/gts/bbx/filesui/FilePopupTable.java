/*
 * Table for ControllerFilesPanel2 that fixes column 0 at 40 pixels and gives column 1 a combo-box
 * header renderer and editor. On a popup trigger reported by the base table, it shows the owner's
 * mediaPopupMenu over the owner's mediaTable.
 */
package gts.bbx.filesui;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class FilePopupTable extends DefaultTable {
    FilePopupTable(ControllerFilesPanel2 owner, String name, GTableConfig tableConfig, GTableModel tableModel) {

        this.owner = owner;
        super(name, tableConfig, tableModel);
    }

    ControllerFilesPanel2 owner;

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if(super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click. Returning true marks the
            // trigger as handled.
            owner.mediaPopupMenu.show(owner.mediaTable, e.getX() + 2, e.getY() + 2);

            return true;
        }

        return false;
    }
}
