package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Table for report 22.3. Its column indices must match the header names and the model's column
 * order.
 */
class Report2203Table extends ReportTable4
{
    final Report22_3Panel owner;

    Report2203Table(Report22_3Panel report22_3panel, String s, GTableConfig gtableconfig, GTableModel gtablemodel)
    {
        super(s, gtableconfig, gtablemodel);
        owner = report22_3panel;
    }

    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // The first group spans model columns 4 to 9 under header string 1763. Shifting the
        // model's columns moves these spans.
        GTableColumnGroup gtablecolumngroup = new GTableColumnGroup(1763);
        gtablecolumngroup.add(columnModel.getColumn(4));
        gtablecolumngroup.add(columnModel.getColumn(5));
        gtablecolumngroup.add(columnModel.getColumn(6));
        gtablecolumngroup.add(columnModel.getColumn(7));
        gtablecolumngroup.add(columnModel.getColumn(8));
        gtablecolumngroup.add(columnModel.getColumn(9));
        tableHeaderGroupable.addGroup(gtablecolumngroup);
        // The second group spans columns 11 to 16 under string 2100. Column 10 sits between the
        // groups and stays ungrouped.
        GTableColumnGroup gtablecolumngroup1 = new GTableColumnGroup(2100);
        gtablecolumngroup1.add(columnModel.getColumn(11));
        gtablecolumngroup1.add(columnModel.getColumn(12));
        gtablecolumngroup1.add(columnModel.getColumn(13));
        gtablecolumngroup1.add(columnModel.getColumn(14));
        gtablecolumngroup1.add(columnModel.getColumn(15));
        gtablecolumngroup1.add(columnModel.getColumn(16));
        tableHeaderGroupable.addGroup(gtablecolumngroup1);
        // One renderer instance is shared by both header cells, while each cell gets its own
        // editor instance.
        GTableHeaderCellComboBoxRenderer gtableheadercellcomboboxrenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(gtableheadercellcomboboxrenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseevent)
    {
        if(super.popupTrigger(mouseevent))
        {
            // The menu opens 2 pixels below and right of the click, so the pointer does not land
            // on the first item.
            owner.popupMenu.show(this, mouseevent.getX() + 2, mouseevent.getY() + 2);
            return true;
        } else
        {
            return false;
        }
    }
}
