/*
 * Schedule table whose first column is locked to 40 pixels. A popup gesture opens the panel's
 * flights menu 2 pixels right of and below the pointer.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица с фиксированной первой колонкой, имеющей ширину 40.
 *
 */
class FixedColumnTable
        extends DefaultTable {

    final RouteSchedulesPanel panel;

    /**
     * panel is set before super(...) so that it is available to any overridden method the
     * superclass constructor calls.
     */
    FixedColumnTable(RouteSchedulesPanel panel, String name, GTableConfig conf, GTableModel model) {
        this.panel = panel;
        super(name, conf, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            panel.flightsPopupMenu.show(this, event.getX()+2, event.getY()+2);
            return true;
        }
        return false;
    }
}
