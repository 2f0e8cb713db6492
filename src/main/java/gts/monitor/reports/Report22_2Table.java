/*
 * A grouped-header table for the second report. Its groups sit one column to the right of the
 * first report's, over columns 4–9 and 11–16. Columns 1 and 2 both get combo-box headers. When the
 * base class detects a popup gesture, popupTrigger shows the panel's popupMenu near the cursor.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report22_2Table<M extends GTableModel> extends ReportTable4<M> {
    final Report22_2Panel owner;
    /**
     * owner is assigned before super(...) so it is set while the superclass constructor runs.
     */
    Report22_2Table(Report22_2Panel owner, String name, GTableConfig config, M model) {
        this.owner = owner;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        // This must run first, because the columns fetched below are created here.
        super.initializeColumns();
        // two header groups spanning columns 4-9 and 11-16

        GTableColumnGroup a = new GTableColumnGroup(1763);
        // The highest index is 16, so 17 columns are needed, matching the panel's alignment array.
        // Columns 0–3 and 10 stay ungrouped.
        a.add(columnModel.getColumn(4));
        a.add(columnModel.getColumn(5));
        a.add(columnModel.getColumn(6));
        a.add(columnModel.getColumn(7));
        a.add(columnModel.getColumn(8));
        a.add(columnModel.getColumn(9));

        tableHeaderGroupable.addGroup(a);

        GTableColumnGroup b = new GTableColumnGroup(2100);
        b.add(columnModel.getColumn(11));
        b.add(columnModel.getColumn(12));
        b.add(columnModel.getColumn(13));
        b.add(columnModel.getColumn(14));
        b.add(columnModel.getColumn(15));
        b.add(columnModel.getColumn(16));

        tableHeaderGroupable.addGroup(b);

        // One renderer instance draws both columns 1 and 2, but each column gets its own editor
        // instance.
        GTableHeaderCellComboBoxRenderer schedComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

        setHeaderCellRenderer(schedComboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

        setHeaderCellRenderer(schedComboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click point.
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            return false;
        }
    }

}
