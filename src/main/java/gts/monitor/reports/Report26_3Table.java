/*
 * Report table for the 26_3 tab that puts a combo box header on its second column and shows the
 * owning panel's popup menu when the base class reports a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report26_3Table
    extends ReportTable4 {

    final Report26_3Panel panel;

    /**
     * Класс, представляющий таблицу.
     * Расширяет инструментарий класса GTable.
     */
    Report26_3Table(final Report26_3Panel panel,
                    final String name, final GTableConfig tableConfig,
                    final GTableModel tableModel) {
        // The panel is assigned before super(...), so it is already set if the superclass
        // constructor calls an override that reads it.
        this.panel = panel;
        super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(),1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),1);
    }

    @Override
    public boolean popupTrigger(final MouseEvent e) {

        // The menu opens 2 pixels right of and below the cursor; returning true reports the event
        // as handled.
        if (super.popupTrigger(e)) {
            //show local menu
            panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }
}
