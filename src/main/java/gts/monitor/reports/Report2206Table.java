/*
 * Table shown by Report2206Panel. After the base column setup it groups two runs of six columns
 * under shared headers and gives columns 1 to 4 combo-box header cells. On a popup trigger it
 * opens the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report2206Table extends ReportTable4
{
    /**
     * Panel whose popupMenu is shown; the panel fills that menu before it creates this table.
     */
    final Report2206Panel owner;

    Report2206Table(Report2206Panel panel, String s, GTableConfig config, GTableModel model)
    {
        super(s, config, model);
        owner = panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // Runs after super.initializeColumns() so columnModel already holds the columns. This
        // group takes 6 to 11 and the next takes 13 to 18, leaving 12 outside, which matches the
        // 19 alignments the panel sets.
        GTableColumnGroup firstGroup = new GTableColumnGroup(1763);
        firstGroup.add(columnModel.getColumn(6));
        firstGroup.add(columnModel.getColumn(7));
        firstGroup.add(columnModel.getColumn(8));
        firstGroup.add(columnModel.getColumn(9));
        firstGroup.add(columnModel.getColumn(10));
        firstGroup.add(columnModel.getColumn(11));
        tableHeaderGroupable.addGroup(firstGroup);
        GTableColumnGroup secondGroup = new GTableColumnGroup(2100);
        secondGroup.add(columnModel.getColumn(13));
        secondGroup.add(columnModel.getColumn(14));
        secondGroup.add(columnModel.getColumn(15));
        secondGroup.add(columnModel.getColumn(16));
        secondGroup.add(columnModel.getColumn(17));
        secondGroup.add(columnModel.getColumn(18));
        tableHeaderGroupable.addGroup(secondGroup);
        // One renderer instance serves all four header cells, while each column gets its own
        // editor.
        GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(comboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(comboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(comboBoxRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        setHeaderCellRenderer(comboBoxRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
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
