/*
 * Shows the label table with a fixed-width number column, and on a popup gesture shows the
 * designer's shared popup menu at the pointer.
 */
package gts.bbx.filesui;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * The designer's label table; a popup gesture opens the designer's label menu.
 */
class LabelTableModelHolder extends DefaultTable {
    LabelTableModelHolder(ControllerDesignerPanel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {

        this.owner = owner;
        super(name, tableConfig, tableModel);
    }

    ControllerDesignerPanel owner;

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // Equal minimum and maximum fix the number column at 40 pixels, set after the superclass
        // has created the columns.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // Offset two pixels from the pointer; true is returned only when the superclass saw a
            // popup gesture.
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);

            return true;
        }

        return false;
    }
}
