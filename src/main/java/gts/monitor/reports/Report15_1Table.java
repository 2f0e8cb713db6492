/*
 * Table for the 15_1 report. It adds header groups over columns 3 to 6 and over columns 7 and 8,
 * and puts combo-box header editors on columns 1 and 2. It shows the owner panel's popup menu on a
 * popup trigger. On a double-click on a row, it passes the row's column-1 and column-2 values to
 * the parent's third panel and, if both are accepted, fires the parent's action with its third
 * radio as the source.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

class Report15_1Table extends ReportTable4
{
	//Owner
	final Report15_1Panel owner;
	
	/**
	 * @param owner Report15_1Panel.
	 * @param name String.
	 * @param tableConfig GTableConfig.
	 * @param tableModel GTableModel.
	 */
	Report15_1Table(Report15_1Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		// Assigned before super(...) runs, so any override called back from the superclass
		// constructor already sees the owner.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}
	
	@Override
	protected void initializeColumns()
	{	
		// The groups below fetch columns by index, so the base columns must be created first.
		super.initializeColumns();
		
		// Columns 0 to 2 stay ungrouped. Group 755 takes columns 3 to 6 and group 756 takes
		// columns 7 and 8.
		GTableColumnGroup horaColumnGroup = new GTableColumnGroup(755);
        horaColumnGroup.add(this.columnModel.getColumn(3));
        horaColumnGroup.add(this.columnModel.getColumn(4));
        horaColumnGroup.add(this.columnModel.getColumn(5));
        horaColumnGroup.add(this.columnModel.getColumn(6));
        tableHeaderGroupable.addGroup(horaColumnGroup);
        
		GTableColumnGroup horaColumnGroup1 = new GTableColumnGroup(756);
        horaColumnGroup1.add(this.columnModel.getColumn(7));
        horaColumnGroup1.add(this.columnModel.getColumn(8));
        tableHeaderGroupable.addGroup(horaColumnGroup1);
		
        //Set renderer
        GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
        
        // Columns 1 and 2 share one renderer instance, but each column gets its own editor.
        this.setHeaderCellRenderer(headerCellRenderer, 1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        
        this.setHeaderCellRenderer(headerCellRenderer, 2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
	}
	
	/* (non-Javadoc)
	 * @see gts.client.swing.gtable.GTable#popupTrigger(java.awt.event.MouseEvent)
	 */
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		// The popup opens only if the inherited check sees a trigger, 2 pixels right of and below
		// the pointer. It returns true only in that case.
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
		
		// With no selection this is -1 and fails the range check.
		int idx = getSelectedRow();
		
		boolean valid;
		
		// Needs a double-click and a ReportTabsPanel2 parent, because the code below casts to that
		// type.
		if(event.getClickCount() == 2 && this.owner.getParentReport()!=null && this.owner.getParentReport() instanceof ReportTabsPanel2)
		{
			if(idx>=0 && idx<getRowCount())
			{
				// This row's column-1 value goes to the third panel's column-1 check.
				valid = ((ReportTabsPanel2)this.owner.getParentReport()).getThirdPanel().validateCellValue(getModel().getValueAt(idx, 1), 1);					
				// This row's column-2 value goes to the third panel's column-3 check, but only if
				// the first check passed, so a failed first check leaves column 3 untouched.
				valid = valid && ((ReportTabsPanel2)this.owner.getParentReport()).getThirdPanel().validateCellValue(getModel().getValueAt(idx, 2), 3);
				if(valid)
					((ReportTabsPanel2)this.owner.getParentReport()).actionPerformed(new ActionEvent(((ReportTabsPanel2)this.owner.getParentReport()).getRadioThird(),0, ""));
			}
		}
	}
}
