/*
 * Table shown by Report22_3Panel. After the base column setup it groups two runs of six columns
 * under shared headers and gives columns 1 and 2 combo-box header cells. On a popup trigger it
 * opens the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report2203Table extends ReportTable4
{
    final Report22_3Panel owner;

    Report2203Table(Report22_3Panel panel, String s, GTableConfig config, GTableModel model)
    {
        super(s, config, model);
        owner = panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // Runs after super.initializeColumns() so columnModel already holds the columns. This
        // group takes columns 4 to 9 and the next takes 11 to 16, leaving 10 outside both, so the
        // model needs at least 17 columns.
        GTableColumnGroup firstGroup = new GTableColumnGroup(1763);
        firstGroup.add(columnModel.getColumn(4));
        firstGroup.add(columnModel.getColumn(5));
        firstGroup.add(columnModel.getColumn(6));
        firstGroup.add(columnModel.getColumn(7));
        firstGroup.add(columnModel.getColumn(8));
        firstGroup.add(columnModel.getColumn(9));
        tableHeaderGroupable.addGroup(firstGroup);
        GTableColumnGroup secondGroup = new GTableColumnGroup(2100);
        secondGroup.add(columnModel.getColumn(11));
        secondGroup.add(columnModel.getColumn(12));
        secondGroup.add(columnModel.getColumn(13));
        secondGroup.add(columnModel.getColumn(14));
        secondGroup.add(columnModel.getColumn(15));
        secondGroup.add(columnModel.getColumn(16));
        tableHeaderGroupable.addGroup(secondGroup);
        // One renderer instance serves both header cells, while each column gets its own editor.
        GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(comboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(comboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(MouseEvent e)
    {
        if(super.popupTrigger(e))
        {
            // The menu opens two pixels right of and below the pointer, and the return value tells
            // the caller whether it was shown.
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        } else
        {
            return false;
        }
    }
}
