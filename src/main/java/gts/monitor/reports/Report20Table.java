/*
 * Table view for report 20 that adds two header groups and combo-box header cells to the base
 * report table. It also opens the owning panel's popup menu on a popup gesture.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report20Table
extends ReportTable4
{
    final Report20Panel owner;

    Report20Table(Report20Panel owner, String key, GTableConfig tableConfig, GTableModel tableModel)
    {
        // Set before super() so the field is already assigned if the superclass constructor calls
        // an overridden method such as popupTrigger.
        this.owner = owner;
        super(key, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns()
    {
        // The base columns must exist first, because the groups below read columns 5 to 8 by
        // index, so the model needs at least nine columns.
        super.initializeColumns();
        
        GTableColumnGroup readMessagesColumns = new GTableColumnGroup(645);
        readMessagesColumns.add(columnModel.getColumn(5));
        readMessagesColumns.add(columnModel.getColumn(6));
        tableHeaderGroupable.addGroup(readMessagesColumns);
        
        GTableColumnGroup CANMessagesColumns = new GTableColumnGroup(646);
        CANMessagesColumns.add(columnModel.getColumn(7));
        CANMessagesColumns.add(columnModel.getColumn(8));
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
