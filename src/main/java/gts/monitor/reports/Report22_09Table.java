/*
 * Builds the 22_09 report's two-level header. Columns 4 to 9 and 11 to 16 each go under a group
 * header, leaving columns 0 to 3 and column 10 ungrouped. Header cells of columns 1 and 2 get
 * combo box renderers and editors. A popup trigger, as judged by the superclass, opens the owning
 * panel's menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report22_09Table extends ReportTable4 {
    final Report22_09Panel panel;

    Report22_09Table(final Report22_09Panel panel, final String guid, final GTableConfig groupableTableHeader, final GTableModel tableModel) {
        // The panel is stored before the superclass constructor runs, so it is already set during
        // that constructor.
        this.panel = panel;
        super(guid, groupableTableHeader, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Column indexes are fixed, so the model must supply at least 17 columns or getColumn
        // fails.
        GTableColumnGroup groupColumn = new GTableColumnGroup(1763);
        groupColumn.add(this.columnModel.getColumn(4));
        groupColumn.add(this.columnModel.getColumn(5));
        groupColumn.add(this.columnModel.getColumn(6));
        groupColumn.add(this.columnModel.getColumn(7));
        groupColumn.add(this.columnModel.getColumn(8));
        groupColumn.add(this.columnModel.getColumn(9));
        this.tableHeaderGroupable.addGroup(groupColumn);
        groupColumn = new GTableColumnGroup(2100);
        groupColumn.add(this.columnModel.getColumn(11));
        groupColumn.add(this.columnModel.getColumn(12));
        groupColumn.add(this.columnModel.getColumn(13));
        groupColumn.add(this.columnModel.getColumn(14));
        groupColumn.add(this.columnModel.getColumn(15));
        groupColumn.add(this.columnModel.getColumn(16));
        this.tableHeaderGroupable.addGroup(groupColumn);
        // One renderer instance serves both header cells, while each column gets its own editor.
        GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();
        this.setHeaderCellRenderer(headerRenderer, 1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        this.setHeaderCellRenderer(headerRenderer, 2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the pointer; a false result leaves the
            // event unhandled.
            this.panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            return false;
        }
    }
}
