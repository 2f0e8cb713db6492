/*
 * A table that puts two extra header rows over runs of columns and turns the header cell of column
 * 1 into a combo box. It gives its popup menu to the owning host. After the base class has built
 * the columns, initializeColumns adds groups over columns 3–8 and 10–15. When a mouse event counts
 * as a popup trigger, popupTrigger shows the host's popupMenu next to the cursor.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class GroupedReport22_1Table<M extends GTableModel> extends ReportTable4<M> {
    final Report22_1Host owner;

    /**
     * The owner is assigned before super(...) runs, so the field is already set while the
     * superclass constructor executes.
     */
    GroupedReport22_1Table(Report22_1Host owner, String name, GTableConfig config,
            M model) {
        this.owner = owner;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        // The columns fetched below must already exist, so the base setup has to run first.
        super.initializeColumns();
        // two header groups spanning columns 3-8 and 10-15

        GTableColumnGroup a = new GTableColumnGroup(1763);
        // Column indexes refer to the column model, so the table needs at least 16 columns (index
        // 0 to 15). Columns 0–2 and 9 stay outside any group.
        a.add(columnModel.getColumn(3));
        a.add(columnModel.getColumn(4));
        a.add(columnModel.getColumn(5));
        a.add(columnModel.getColumn(6));
        a.add(columnModel.getColumn(7));
        a.add(columnModel.getColumn(8));

        tableHeaderGroupable.addGroup(a);

        GTableColumnGroup b = new GTableColumnGroup(2100);
        b.add(columnModel.getColumn(10));
        b.add(columnModel.getColumn(11));
        b.add(columnModel.getColumn(12));
        b.add(columnModel.getColumn(13));
        b.add(columnModel.getColumn(14));
        b.add(columnModel.getColumn(15));

        tableHeaderGroupable.addGroup(b);

        // Only column 1 gets the combo-box header renderer and editor. Both are needed, because
        // the renderer only draws the box and the editor lets the user change it.
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click. A click at (100, 40) shows it
            // at (102, 42).
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            // Returning false tells the caller the event was not used here.
            return false;
        }
    }

}
