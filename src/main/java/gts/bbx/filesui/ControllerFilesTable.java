/*
 * Table for ControllerFilesPanel that fixes the row-number column at 40 pixels and opens the
 * panel's popup menu whenever the base table reports a popup trigger.
 */
package gts.bbx.filesui;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class ControllerFilesTable extends DefaultTable {
    ControllerFilesTable(ControllerFilesPanel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {

        this.panel = panel;
        super(name, tableConfig, tableModel);
    }

    ControllerFilesPanel panel;

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if(super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click, placed over the panel's table.
            // Returning true marks the event as handled.
            panel.popupMenu.show(panel.table, e.getX() + 2, e.getY() + 2);

            return true;
        }

        return false;
    }
}
