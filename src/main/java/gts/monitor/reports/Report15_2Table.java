/*
 * Table for the 15_2 report. It groups header columns 4 and 5 and columns 6 and 7, and puts
 * combo-box header editors on columns 1 to 3. It shows the owner panel's popup menu on a popup
 * trigger. On a double-click on a row, it passes row values to the parent's table panel and, when
 * both required values are accepted, fires the parent's action with its fourth radio as the
 * source.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

class Report15_2Table extends ReportTable4
{
	//Owner
	final Report15_2Panel owner;
	
	/**
	 * @param owner Report15_2Panel.
	 * @param name String.
	 * @param tableConfig GTableConfig.
	 * @param tableModel GTableModel.
	 */
	Report15_2Table(Report15_2Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		// Set ahead of super(...), so the owner is already available to any override the
		// superclass constructor calls.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}
	
	@Override
	protected void initializeColumns()
	{	
		// The base columns must exist before the index lookups below.
		super.initializeColumns();
		
		// Columns 0 to 3 stay ungrouped. Group 755 takes columns 4 and 5 and group 756 takes
		// columns 6 and 7.
		GTableColumnGroup horaColumnGroup = new GTableColumnGroup(755);
        horaColumnGroup.add(this.columnModel.getColumn(4));
        horaColumnGroup.add(this.columnModel.getColumn(5));
        tableHeaderGroupable.addGroup(horaColumnGroup);
        
		GTableColumnGroup horaColumnGroup1 = new GTableColumnGroup(756);
        horaColumnGroup1.add(this.columnModel.getColumn(6));
        horaColumnGroup1.add(this.columnModel.getColumn(7));
        tableHeaderGroupable.addGroup(horaColumnGroup1);
		
        //Set renderer
        GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
        
        // Columns 1 to 3 share one renderer, and each column gets a separate editor.
        this.setHeaderCellRenderer(headerCellRenderer, 1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        
        this.setHeaderCellRenderer(headerCellRenderer, 2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        
        this.setHeaderCellRenderer(headerCellRenderer, 3);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	/* (non-Javadoc)
	 * @see gts.client.swing.gtable.GTable#popupTrigger(java.awt.event.MouseEvent)
	 */
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		// Returns true and opens the popup, offset 2 pixels right and down, only when the
		// inherited check sees a popup trigger.
		if(super.popupTrigger(e))
		{
			this.owner.popupMenu.show(this, e.getX()+2, e.getY()+2);
			return true;
		}
		
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.client.swing.gtable.GTable#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent event)
	{
		super.mouseClicked(event);
		
		// If no row is selected this is -1 and fails the range check.
		int idx = getSelectedRow();
		
		boolean valid;
		
		// The action is considered only for a double-click and a ReportTabsPanel2 parent, which
		// the casts below require.
		if(event.getClickCount() == 2 && this.owner.getParentReport()!=null && this.owner.getParentReport() instanceof ReportTabsPanel2)
		{
			if(idx>=0 && idx<getRowCount())
			{
				// The row's column-1 value goes to the table panel's column-3 check, and its
				// column-3 value goes to the column-5 check. The second check runs only if the
				// first passed.
				valid = ((ReportTabsPanel2)this.owner.getParentReport()).getTablePanel().hasEditorValue(getModel().getValueAt(idx, 1), 3);					
				valid = valid && ((ReportTabsPanel2)this.owner.getParentReport()).getTablePanel().hasEditorValue(getModel().getValueAt(idx, 3), 5);
				// Both checks must pass before column 2 is handed to column 4 and the action
				// fires.
				if(valid)
				{
					// The result for column 4 does not affect the action
					((ReportTabsPanel2)this.owner.getParentReport()).getTablePanel().hasEditorValue(getModel().getValueAt(idx, 2), 4);
					((ReportTabsPanel2)this.owner.getParentReport()).actionPerformed(new ActionEvent(((ReportTabsPanel2)this.owner.getParentReport()).getRadioFourth(),0, ""));
				}
			}
		}
	}
}
