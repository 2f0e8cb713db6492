/*
 * Configures a schedule table with its first and sixth columns locked to 40 pixels and the header
 * of its second column drawn and edited as a combo box. A popup gesture on the table opens the
 * panel's zones menu next to the pointer.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица с фиксированными колонками 1-ой и 6-ой шириной 40 и заголовком 2-ой колонки в виде комбо-бокса.
 *
 */
class ComboHeaderTable
        extends DefaultTable {

    final RouteSchedulesPanel panel;

    /**
     * panel is set before the superclass constructor runs, so any overridden method that
     * constructor calls can already use it.
     */
    ComboHeaderTable(RouteSchedulesPanel panel, String name, GTableConfig conf, GTableModel model) {
        this.panel = panel;
        super(name, conf, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        columnModel.getColumn(5).setMinWidth(40);
        columnModel.getColumn(5).setMaxWidth(40);

        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        // The menu opens only when the superclass treats the event as a popup gesture. It is
        // offset 2 pixels right of and below the click, and returning true marks the event as
        // handled.
        if (super.popupTrigger(event)) {
            panel.zonesPopupMenu.show(this, event.getX()+2, event.getY()+2);
            return true;
        }
        return false;
    }
}
