/*
 * Sets up the grouped report table that Report3204Panel shows. After the base columns are built,
 * header cells 1 to 8 get combo-box renderers and editors, and columns 10–11, 12–18 and 19–25 are
 * grouped under shared header cells. Width setup runs after the base class has applied its widths.
 * With no saved widths the two seven-column groups start hidden, and role flags from the broker
 * session can remove the company and vehicle columns from the menus and the view. Right-clicks
 * that the base class treats as popup triggers open the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class ReportGroupedTable2 extends ReportTable4
{
	
	/**
	 * Supplies the monitor for the session role check and the popup menu shown on right-click.
	 */
	final Report3204Panel owner;
	
	ReportGroupedTable2(Report3204Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		
		// Because owner is assigned ahead of the super call, any overridden method that the
		// superclass constructor invokes already sees a non-null owner.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		// A single renderer instance is shared by header columns 1 to 8, while each of those
		// columns gets its own editor instance.
		GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(headerCellRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(headerCellRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(headerCellRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(headerCellRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer(headerCellRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(headerCellRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(headerCellRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(headerCellRenderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
		
		//части шапки
		GTableColumnGroup tableColumnGroup;
		
		// The groups are built after super.initializeColumns(), and their indexes assume
		// columnModel already holds at least 26 columns.
		tableColumnGroup = new GTableColumnGroup(657);
		tableColumnGroup.add(columnModel.getColumn(10));
		tableColumnGroup.add(columnModel.getColumn(11));
		tableHeaderGroupable.addGroup(tableColumnGroup);
		
		tableColumnGroup = new GTableColumnGroup(2195);
		tableColumnGroup.add(columnModel.getColumn(12));
		tableColumnGroup.add(columnModel.getColumn(13));
		tableColumnGroup.add(columnModel.getColumn(14));
		tableColumnGroup.add(columnModel.getColumn(15));
		tableColumnGroup.add(columnModel.getColumn(16));
		tableColumnGroup.add(columnModel.getColumn(17));
		tableColumnGroup.add(columnModel.getColumn(18));
		tableHeaderGroupable.addGroup(tableColumnGroup);
		
		tableColumnGroup = new GTableColumnGroup(2216);
		tableColumnGroup.add(columnModel.getColumn(19));
		tableColumnGroup.add(columnModel.getColumn(20));
		tableColumnGroup.add(columnModel.getColumn(21));
		tableColumnGroup.add(columnModel.getColumn(22));
		tableColumnGroup.add(columnModel.getColumn(23));
		tableColumnGroup.add(columnModel.getColumn(24));
		tableColumnGroup.add(columnModel.getColumn(25));
		tableHeaderGroupable.addGroup(tableColumnGroup);
	}

	@Override
	protected void initializeWidthColumns()
	{
		// Saved widths are read before super.initializeWidthColumns(), so the method can tell
		// whether a stored layout existed before the base class ran.
		int[] widths = CommonUtils.parseIntArray(UIManager.settings
				.getString(getName() + "_WidthCols"), ",");
		
		super.initializeWidthColumns();
		
		// Columns 12 to 25, which are the two seven-column header groups, are hidden only when no
		// width array was parsed; a saved layout keeps its own visibility.
		if(widths == null)
		{
			setVisibleColumn(false, 12);
			setVisibleColumn(false, 13);
			setVisibleColumn(false, 14);
			setVisibleColumn(false, 15);
			setVisibleColumn(false, 16);
			setVisibleColumn(false, 17);
			setVisibleColumn(false, 18);
			setVisibleColumn(false, 19);
			setVisibleColumn(false, 20);
			setVisibleColumn(false, 21);
			setVisibleColumn(false, 22);
			setVisibleColumn(false, 23);
			setVisibleColumn(false, 24);
			setVisibleColumn(false, 25);
		}
		
		//сохранение видимости
		RoleSnapshot loginRole = owner.monitor.getBroker().getSession();
		if(loginRole != null)
		{
			//видимость компании
			if(!loginRole.getFlag("mon_device_info_plus_company", true))
			{
				// Columns 3 and 4 are cleared from both menu arrays as well as hidden in the view.
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);
				
				// Writes the width properties so the stored layout reflects the columns just
				// hidden.
				writePropertiesWidthColumns();
			}
			
			//видимость транспорта
			if(!loginRole.getFlag("mon_device_info_plus_auto", true))
			{
				// The vehicle flag works the same way for columns 5 to 8.
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
				setVisibleColumn(false, 7);
				setVisibleColumn(false, 8);
				
				writePropertiesWidthColumns();
			}
		}
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if(super.popupTrigger(e))
		{
			// The menu opens two pixels right of and below the click point; returning true reports
			// the event as handled.
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
	
}
