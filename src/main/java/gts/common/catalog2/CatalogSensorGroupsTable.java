/*
 * Table for CatalogSensorGroupsPanel that fixes column 0 at 40 px and shows the panel's popup menu
 * whenever the superclass reports a popup trigger.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

class CatalogSensorGroupsTable extends DefaultTable {

    final CatalogSensorGroupsPanel panel;

    CatalogSensorGroupsTable(CatalogSensorGroupsPanel panel, String name, GTableConfig gtct, GTableModel model) {

        this.panel = panel;
        super(name, gtct, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        TableColumn column = columnModel.getColumn(0);
        // Equal minimum and maximum widths hold column 0 at exactly 40 px, so it cannot be
        // resized.
        column.setMinWidth(40);
        column.setMaxWidth(40);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu appears 2 px right of and below the pointer; returning true tells the
            // caller that the trigger was handled.
            panel.popupMenu.show(this,
                    e.getX() + 2, e.getY() + 2);
            return true;
        }

        return false;
    }
}
