/*
 * A grouped-header table for the first report panel. Once the base class has built the columns,
 * initializeColumns adds header groups over columns 3–8 and 10–15 and gives column 1 a combo-box
 * header. popupTrigger shows the panel's popupMenu near the click whenever the base class sees a
 * popup gesture.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report22_1Table<M extends GTableModel> extends  ReportTable4<M> {
    final Report22_1Panel owner;
    /**
     * owner is set before super(...) so the field already holds a value while the superclass
     * constructor runs.
     */
    Report22_1Table(Report22_1Panel owner, String name, GTableConfig config,
                           M model) {
        this.owner = owner;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        // It runs first because the groups below fetch columns that this call creates.
        super.initializeColumns();
        // two header groups spanning columns 3-8 and 10-15

        GTableColumnGroup a = new GTableColumnGroup(1763);
        // Indexes go up to 15, so the model needs 16 columns, which matches the panel's 16
        // alignments. Columns 0–2 and 9 stay ungrouped.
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

        // Column 1's header gets a combo-box renderer to draw it and an editor to make it
        // interactive.
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The 2-pixel offset keeps the menu from opening right under the cursor. A click at
            // (10, 20) shows it at (12, 22).
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else {
            return false;
        }
    }

}
