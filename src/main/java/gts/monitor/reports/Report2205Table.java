package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Table for report 22.5, with the same column layout as report 22.4.
 */
class Report2205Table extends ReportTable4
{
    final Report2205Panel owner;

    Report2205Table(Report2205Panel report2205panel, String s, GTableConfig gtableconfig, GTableModel gtablemodel)
    {
        super(s, gtableconfig, gtablemodel);
        owner = report2205panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // The first group covers columns 5 to 10 under header string 1763.
        GTableColumnGroup gtablecolumngroup = new GTableColumnGroup(1763);
        gtablecolumngroup.add(columnModel.getColumn(5));
        gtablecolumngroup.add(columnModel.getColumn(6));
        gtablecolumngroup.add(columnModel.getColumn(7));
        gtablecolumngroup.add(columnModel.getColumn(8));
        gtablecolumngroup.add(columnModel.getColumn(9));
        gtablecolumngroup.add(columnModel.getColumn(10));
        tableHeaderGroupable.addGroup(gtablecolumngroup);
        // The second group covers columns 12 to 17 under string 2100, and column 11 stays
        // ungrouped.
        GTableColumnGroup gtablecolumngroup1 = new GTableColumnGroup(2100);
        gtablecolumngroup1.add(columnModel.getColumn(12));
        gtablecolumngroup1.add(columnModel.getColumn(13));
        gtablecolumngroup1.add(columnModel.getColumn(14));
        gtablecolumngroup1.add(columnModel.getColumn(15));
        gtablecolumngroup1.add(columnModel.getColumn(16));
        gtablecolumngroup1.add(columnModel.getColumn(17));
        tableHeaderGroupable.addGroup(gtablecolumngroup1);
        // Columns 1 to 3 share this renderer, and each gets its own editor.
        GTableHeaderCellComboBoxRenderer gtableheadercellcomboboxrenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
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
