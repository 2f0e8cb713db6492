/*
 * Table for the 15_0 report. It adds two header groups, one over columns 2 to 5 and one over
 * columns 6 and 7, and puts a combo-box header editor on column 1. It shows the owner panel's
 * popup menu on a popup trigger. On a double-click on a row, it passes that row's column-1 value
 * to the parent's second panel and, if that is accepted, fires the parent's action with its second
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

class Report15_0Table extends ReportTable4
{
	//Owner
	final Report15_0Panel owner;
	
	/**
	 * @param owner Report15_0Panel.
	 * @param name String.
	 * @param tableConfig GTableConfig.
	 * @param tableModel GTableModel.
	 */
	Report15_0Table(Report15_0Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		// The owner is stored before the superclass constructor runs, so it is already set if that
		// constructor calls back into an override here.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}
	
	@Override
	protected void initializeColumns()
	{	
		// The base columns must exist first, because the groups below look columns up by index in
		// columnModel.
		super.initializeColumns();
		
		// Group 755 covers columns 2 to 5 and group 756 covers columns 6 and 7, so columns 0 and 1
		// stay outside any group.
		GTableColumnGroup horaColumnGroup = new GTableColumnGroup(755);
        horaColumnGroup.add(this.columnModel.getColumn(2));
        horaColumnGroup.add(this.columnModel.getColumn(3));
        horaColumnGroup.add(this.columnModel.getColumn(4));
        horaColumnGroup.add(this.columnModel.getColumn(5));
        this.tableHeaderGroupable.addGroup(horaColumnGroup);
        
		GTableColumnGroup horaColumnGroup1 = new GTableColumnGroup(756);
        horaColumnGroup1.add(this.columnModel.getColumn(6));
        horaColumnGroup1.add(this.columnModel.getColumn(7));
        this.tableHeaderGroupable.addGroup(horaColumnGroup1);
		
        //Set renderer
        this.setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        // Only column 1 gets the combo-box header renderer and editor.
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	}
	
	/* (non-Javadoc)
	 * @see gts.client.swing.gtable.GTable#popupTrigger(java.awt.event.MouseEvent)
	 */
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		// The popup opens only when the inherited check reports a trigger. It appears 2 pixels
		// right of and below the pointer, and the return value tells the caller whether the event
		// was handled.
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
		
		// With no selection this is -1, which fails the range check below.
		int idx = getSelectedRow();
		
		// The checks stop at the first false one. validateCellValue therefore runs only on a
		// double-click on an in-range row with a ReportTabsPanel2 parent, and it receives this
		// row's column-1 value for the second panel's column 1. Its result decides whether the
		// parent's action is fired.
		if(event.getClickCount()==2 && idx>=0 && idx<getRowCount() && owner.getParentReport()!=null && owner.getParentReport() instanceof ReportTabsPanel2 && ((ReportTabsPanel2)owner.getParentReport()).getSecondPanel().validateCellValue(getModel().getValueAt(idx, 1), 1)){
			((ReportTabsPanel2)owner.getParentReport()).actionPerformed(new ActionEvent(((ReportTabsPanel2)owner.getParentReport()).getRadioSecond(),0, ""));
		}
	}
}
