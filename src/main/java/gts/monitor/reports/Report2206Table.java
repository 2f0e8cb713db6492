package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Table for report 22.6. Its extra leading column shifts every group one index later than in 22.4.
 */
class Report2206Table extends ReportTable4
{
    final Report2206Panel owner;

    Report2206Table(Report2206Panel report2206panel, String s, GTableConfig gtableconfig, GTableModel gtablemodel)
    {
        super(s, gtableconfig, gtablemodel);
        owner = report2206panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // The first group covers columns 6 to 11 under header string 1763.
        GTableColumnGroup gtablecolumngroup = new GTableColumnGroup(1763);
        gtablecolumngroup.add(columnModel.getColumn(6));
        gtablecolumngroup.add(columnModel.getColumn(7));
        gtablecolumngroup.add(columnModel.getColumn(8));
        gtablecolumngroup.add(columnModel.getColumn(9));
        gtablecolumngroup.add(columnModel.getColumn(10));
        gtablecolumngroup.add(columnModel.getColumn(11));
        tableHeaderGroupable.addGroup(gtablecolumngroup);
        // The second group covers columns 13 to 18 under string 2100. Column 12 stays ungrouped,
        // and 18 is the last of the 19 columns.
        GTableColumnGroup gtablecolumngroup1 = new GTableColumnGroup(2100);
        gtablecolumngroup1.add(columnModel.getColumn(13));
        gtablecolumngroup1.add(columnModel.getColumn(14));
        gtablecolumngroup1.add(columnModel.getColumn(15));
        gtablecolumngroup1.add(columnModel.getColumn(16));
        gtablecolumngroup1.add(columnModel.getColumn(17));
        gtablecolumngroup1.add(columnModel.getColumn(18));
        tableHeaderGroupable.addGroup(gtablecolumngroup1);
        // Columns 1 to 4 get combo-box headers. They share one renderer, and each has its own
        // editor.
        GTableHeaderCellComboBoxRenderer gtableheadercellcomboboxrenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseevent)
    {
        if(super.popupTrigger(mouseevent))
        {
            // This is offset by 2 pixels so the pointer is not over the first menu item.
            owner.popupMenu.show(this, mouseevent.getX() + 2, mouseevent.getY() + 2);
            return true;
        } else
        {
            return false;
        }
    }

}
