/*
 * Table shown by Report2204Panel. After the base column setup it groups two runs of six columns
 * under shared headers and gives columns 1 to 3 combo-box header cells. On a popup trigger it
 * opens the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report2204Table extends ReportTable4
{
    /**
     * Panel whose popupMenu is shown; the panel fills that menu before it creates this table.
     */
    final Report2204Panel owner;

    Report2204Table(Report2204Panel panel, String s, GTableConfig config, GTableModel model)
    {
        super(s, config, model);
        owner = panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // Runs after super.initializeColumns() so columnModel already holds the columns. This
        // group takes 5 to 10 and the next takes 12 to 17, leaving 11 outside, which matches the
        // 18 alignments the panel sets.
        GTableColumnGroup firstGroup = new GTableColumnGroup(1763);
        firstGroup.add(columnModel.getColumn(5));
        firstGroup.add(columnModel.getColumn(6));
        firstGroup.add(columnModel.getColumn(7));
        firstGroup.add(columnModel.getColumn(8));
        firstGroup.add(columnModel.getColumn(9));
        firstGroup.add(columnModel.getColumn(10));
        tableHeaderGroupable.addGroup(firstGroup);
        GTableColumnGroup secondGroup = new GTableColumnGroup(2100);
        secondGroup.add(columnModel.getColumn(12));
        secondGroup.add(columnModel.getColumn(13));
        secondGroup.add(columnModel.getColumn(14));
        secondGroup.add(columnModel.getColumn(15));
        secondGroup.add(columnModel.getColumn(16));
        secondGroup.add(columnModel.getColumn(17));
        tableHeaderGroupable.addGroup(secondGroup);
        // One renderer instance serves all three header cells, while each column gets its own
        // editor.
        GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(comboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(comboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(comboBoxRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    @Override
    public boolean popupTrigger(MouseEvent e)
    {
        if(super.popupTrigger(e))
        {
            // The menu opens two pixels right of and below the pointer, and true reports that it
            // was shown.
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else
        {
            return false;
        }
    }

}
