/*
 * A catalog table whose first column is pinned at 40 pixels and whose popup trigger opens the
 * panel's terminal menu, placed 2 pixels right of and below the pointer.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class PopupTable extends DefaultTable {

    final CatalogPanel panel;

    PopupTable(CatalogPanel panel, String mapId,
            GTableConfig tableConfiguration,
            GTableModel model) {
        this.panel = panel;
        super(mapId, tableConfiguration, model);
    }//PopupTable

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
    }//initializeColumns        

    @Override
    public boolean popupTrigger(MouseEvent e) {

        // super.popupTrigger decides whether the event counts, and the return value tells the
        // caller whether the menu was shown.
        if (super.popupTrigger(e)) {
            panel.terminalPopupMenu.show(PopupTable.this,
                    e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            return false;
        }
    }//popupTrigger
}//PopupTable
