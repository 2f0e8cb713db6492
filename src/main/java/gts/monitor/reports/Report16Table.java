/*
 * Sets up the report-16 table header and its context menu. Model columns 1 to 3 and 4 to 6 are
 * each grouped under one shared header cell. Column 7 gets a time header renderer and editor that
 * hide their sign and day parts. When the base class accepts a mouse event as a popup trigger, the
 * owning panel's menu is shown next to the pointer.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report16Table extends ReportTable4 {
    final Report16Panel parent;

    Report16Table(Report16Panel parent, String name, GTableConfig config,
                  GTableModel tableModel) {
        this.parent = parent;
        super(name, config, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // The groups read columns from the column model that super.initializeColumns() builds, so
        // they must be added after that call.
        GTableColumnGroup timeColumnGroup = new GTableColumnGroup(765);
        timeColumnGroup.add(columnModel.getColumn(1));
        timeColumnGroup.add(columnModel.getColumn(2));
        timeColumnGroup.add(columnModel.getColumn(3));
        tableHeaderGroupable.addGroup(timeColumnGroup);
        GTableColumnGroup coordinatesColumnGroup = new GTableColumnGroup(766);
        coordinatesColumnGroup.add(columnModel.getColumn(4));
        coordinatesColumnGroup.add(columnModel.getColumn(5));
        coordinatesColumnGroup.add(columnModel.getColumn(6));
        tableHeaderGroupable.addGroup(coordinatesColumnGroup);
        setHeaderCellRenderer(new Report16TimeHeaderRenderer(this), 7);
        setHeaderCellEditor(new Report16TimeHeaderEditor(this), 7);
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            // The menu is shown two pixels right of and below the pointer.
            parent.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }
}
