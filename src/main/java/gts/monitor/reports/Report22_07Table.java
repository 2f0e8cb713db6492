/*
 * Table view for report 22_07 that groups two runs of six columns under shared headers and gives
 * header columns 1 to 4 combo-box cells. It also opens the owning panel's popup menu on a popup
 * gesture.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report22_07Table
extends ReportTable4
{
    final Report22_07Panel owner;

    Report22_07Table(Report22_07Panel owner, String key, GTableConfig tableConfig, GTableModel tableModel)
    {
        // Set before super() so the field is already assigned if the superclass constructor calls
        // an overridden method such as popupTrigger.
        this.owner = owner;
        super(key, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns()
    {
        // The columns must exist before grouping; the highest index read is 18, which matches the
        // 19 alignments the panel sets.
        super.initializeColumns();

        GTableColumnGroup readMessagesColumns = new GTableColumnGroup(1763);
        readMessagesColumns.add(columnModel.getColumn(6));
        readMessagesColumns.add(columnModel.getColumn(7));
        readMessagesColumns.add(columnModel.getColumn(8));
        readMessagesColumns.add(columnModel.getColumn(9));
        readMessagesColumns.add(columnModel.getColumn(10));
        readMessagesColumns.add(columnModel.getColumn(11));
        tableHeaderGroupable.addGroup(readMessagesColumns);

        // Columns 0 to 5 and column 12 stay outside any group.
        GTableColumnGroup CANMessagesColumns = new GTableColumnGroup(2100);
        CANMessagesColumns.add(columnModel.getColumn(13));
        CANMessagesColumns.add(columnModel.getColumn(14));
        CANMessagesColumns.add(columnModel.getColumn(15));
        CANMessagesColumns.add(columnModel.getColumn(16));
        CANMessagesColumns.add(columnModel.getColumn(17));
        CANMessagesColumns.add(columnModel.getColumn(18));
        tableHeaderGroupable.addGroup(CANMessagesColumns);

        // One renderer instance is shared by header columns 1 to 4, while each column gets its own
        // editor.
        GTableHeaderCellComboBoxRenderer gtableCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gtableCellComboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

        setHeaderCellRenderer(gtableCellComboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

        setHeaderCellRenderer(gtableCellComboBoxRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        setHeaderCellRenderer(gtableCellComboBoxRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    }

    @Override
    public boolean popupTrigger(MouseEvent event)
    {
        if (super.popupTrigger(event))
        {
            // The menu opens two pixels right of and below the click, in this table's coordinates;
            // false is returned when the superclass does not report a trigger.
            owner.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }

}
