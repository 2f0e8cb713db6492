/*
 * Report table whose header cells for columns 3, 7 and 10 get special renderers and editors, and
 * whose right-click menu is the popup menu owned by the parent Report04_3Panel.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellCounterEditor;
import gts.client.swing.gtable.GTableHeaderCellCounterRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class CounterHeaderReportTable extends ReportTable4 {
    final Report04_3Panel parent;

    CounterHeaderReportTable(Report04_3Panel parent, String name, GTableConfig config, GTableModel model) {
        this.parent = parent;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // One renderer instance serves both columns 3 and 7, but each column gets its own editor
        // class.
        ReportTimeHeaderRenderer renderer = new ReportTimeHeaderRenderer(this);
        this.setHeaderCellRenderer(renderer, 3);
        this.setHeaderCellEditor(new ReportTimeHeaderEditor(this), 3);
        this.setHeaderCellRenderer(renderer, 7);
        this.setHeaderCellEditor(new ReportTimeHeaderEditorSecond(this), 7);
        this.setHeaderCellRenderer(new GTableHeaderCellCounterRenderer(), 10);
        this.setHeaderCellEditor(new GTableHeaderCellCounterEditor(), 10);
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        // The menu appears only when the superclass accepts the event as a popup trigger, and it
        // is placed 2 pixels right of and below the pointer.
        if(super.popupTrigger(event)) {
            this.parent.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        } else {
            return false;
        }
    }
}
