/*
 * Sets up the header and mouse handling for the 07_31 report table. initializeColumns runs the
 * base setup, then forms three header groups: 3–5, 8–23 and 24–25. Columns 0–2, 6 and 7 stay
 * ungrouped. Columns 1 and 2 get combo box headers. A popup trigger opens the panel's popup menu 2
 * pixels right of and below the click.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_31Table extends ReportTable4 {
    /**
     * This is assigned before the superclass constructor runs, so overridden methods already see
     * the panel if they are called during construction.
     */
    final Report07_31Panel panel;

    Report07_31Table(Report07_31Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {

        this.panel = panel;
        super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
        // Runs first so the base columns exist for the getColumn calls below, which reach index
        // 25.
        super.initializeColumns();


        GTableColumnGroup controlGroup = new GTableColumnGroup(186);
        controlGroup.add(columnModel.getColumn(3));
        controlGroup.add(columnModel.getColumn(4));
        controlGroup.add(columnModel.getColumn(5));
        tableHeaderGroupable.addGroup(controlGroup);

        // Columns 6 and 7 between the first group and this one are left out of every group.
        GTableColumnGroup statsGroup = new GTableColumnGroup(285);
        statsGroup.add(columnModel.getColumn(8));
        statsGroup.add(columnModel.getColumn(9));
        statsGroup.add(columnModel.getColumn(10));
        statsGroup.add(columnModel.getColumn(11));
        statsGroup.add(columnModel.getColumn(12));
        statsGroup.add(columnModel.getColumn(13));
        statsGroup.add(columnModel.getColumn(14));
        statsGroup.add(columnModel.getColumn(15));
        statsGroup.add(columnModel.getColumn(16));
        statsGroup.add(columnModel.getColumn(17));
        statsGroup.add(columnModel.getColumn(18));
        statsGroup.add(columnModel.getColumn(19));
        statsGroup.add(columnModel.getColumn(20));
        statsGroup.add(columnModel.getColumn(21));
        statsGroup.add(columnModel.getColumn(22));
        statsGroup.add(columnModel.getColumn(23));
        tableHeaderGroupable.addGroup(statsGroup);

        GTableColumnGroup motohoursGroup = new GTableColumnGroup(286);
        motohoursGroup.add(columnModel.getColumn(24));
        motohoursGroup.add(columnModel.getColumn(25));
        tableHeaderGroupable.addGroup(motohoursGroup);


        // A single renderer instance serves the headers of both columns 1 and 2, while each column
        // gets its own editor.
        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(renderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(renderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }
}
