/*
 * Configures the device report table: combo box headers on columns 1 to 10, grouped headers over
 * columns 12–13, 14–20 and 21–27, and columns 14 to 27 hidden when no saved widths parse. It also
 * takes company columns 5–6 and vehicle columns 7–10 off screen and out of the column menus when
 * the session's role lacks the matching flag. A popup trigger opens the owning panel's menu. The
 * column indexes here must stay in step with the 28 columns that Report32_10Panel defines.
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

class Report32_10Table extends ReportTable4
{

	
	
	final Report32_10Panel owner;

	
	
	Report32_10Table(Report32_10Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{ super(name, tableConfig, tableModel); this.owner = owner; }

	
	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		// One renderer instance is shared by all ten header cells, while each column gets its own
		// new editor.
		GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
		
		this.setHeaderCellRenderer(headerCellRenderer, 1);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		this.setHeaderCellRenderer(headerCellRenderer, 2);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		this.setHeaderCellRenderer(headerCellRenderer, 3);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		this.setHeaderCellRenderer(headerCellRenderer, 4);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		this.setHeaderCellRenderer(headerCellRenderer, 5);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		this.setHeaderCellRenderer(headerCellRenderer, 6);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		this.setHeaderCellRenderer(headerCellRenderer, 7);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		this.setHeaderCellRenderer(headerCellRenderer, 8);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
		this.setHeaderCellRenderer(headerCellRenderer, 9);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		this.setHeaderCellRenderer(headerCellRenderer, 10);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
		
		// Three grouped headers; each index must exist in the column model and match the panel's
		// column order.
		GTableColumnGroup colGroup0 = new GTableColumnGroup(657);
		colGroup0.add(this.columnModel.getColumn(12));
		colGroup0.add(this.columnModel.getColumn(13));
		this.tableHeaderGroupable.addGroup(colGroup0);
		
		GTableColumnGroup colGroup1 = new GTableColumnGroup(2195);
		colGroup1.add(this.columnModel.getColumn(14));
		colGroup1.add(this.columnModel.getColumn(15));
		colGroup1.add(this.columnModel.getColumn(16));
		colGroup1.add(this.columnModel.getColumn(17));
		colGroup1.add(this.columnModel.getColumn(18));
		colGroup1.add(this.columnModel.getColumn(19));
		colGroup1.add(this.columnModel.getColumn(20));
		this.tableHeaderGroupable.addGroup(colGroup1);
		
		GTableColumnGroup colGroup2 = new GTableColumnGroup(2216);
		colGroup2.add(this.columnModel.getColumn(21));
		colGroup2.add(this.columnModel.getColumn(22));
		colGroup2.add(this.columnModel.getColumn(23));
		colGroup2.add(this.columnModel.getColumn(24));
		colGroup2.add(this.columnModel.getColumn(25));
		colGroup2.add(this.columnModel.getColumn(26));
		colGroup2.add(this.columnModel.getColumn(27));
		this.tableHeaderGroupable.addGroup(colGroup2);
	}
	
	@Override
	protected void initializeWidthColumns()
	{
		// The setting is read before the base call; a null result means no saved widths parsed,
		// and then both seven-column groups start hidden.
		int[] w = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
		
		super.initializeWidthColumns();
		
		if(w == null)
		{
			this.setVisibleColumn(false, 14);
			this.setVisibleColumn(false, 15);
			this.setVisibleColumn(false, 16);
			this.setVisibleColumn(false, 17);
			this.setVisibleColumn(false, 18);
			this.setVisibleColumn(false, 19);
			this.setVisibleColumn(false, 20);
			
			this.setVisibleColumn(false, 21);
			this.setVisibleColumn(false, 22);
			this.setVisibleColumn(false, 23);
			this.setVisibleColumn(false, 24);
			this.setVisibleColumn(false, 25);
			this.setVisibleColumn(false, 26);
			this.setVisibleColumn(false, 27);
		}
		
		
		// The role checks run after the saved widths are applied and whether or not any were
		// saved, so stored settings cannot bring restricted columns back. With no session, nothing
		// is restricted.
		RoleSnapshot role = this.owner.monitor.getBroker().getSession();
		
		if(role != null)
		{
			// Without this flag, columns 5 and 6 are dropped from both the column menu and the
			// copy menu, hidden, and the column widths are written out again.
			if(!role.getFlag("mon_device_info_plus_company", true))
			{
				this.tableConfig.getColumnsInMenu()[5] = false;
				this.tableConfig.getColumnsInMenu()[6] = false;
				
				this.tableConfig.getColumnsInMenuCopy()[5] = false;
				this.tableConfig.getColumnsInMenuCopy()[6] = false;
				
				this.setVisibleColumn(false, 5);
				this.setVisibleColumn(false, 6);
				
				this.writePropertiesWidthColumns();
			}
			// The vehicle columns 7 to 10 get the same treatment. Both checks can apply, and each
			// one writes the widths on its own.
			if(!role.getFlag("mon_device_info_plus_auto", true))
			{
				this.tableConfig.getColumnsInMenu()[7] = false;
				this.tableConfig.getColumnsInMenu()[8] = false;
				this.tableConfig.getColumnsInMenu()[9] = false;
				this.tableConfig.getColumnsInMenu()[10] = false;
				
				this.tableConfig.getColumnsInMenuCopy()[7] = false;
				this.tableConfig.getColumnsInMenuCopy()[8] = false;
				this.tableConfig.getColumnsInMenuCopy()[9] = false;
				this.tableConfig.getColumnsInMenuCopy()[10] = false;
				
				this.setVisibleColumn(false, 7);
				this.setVisibleColumn(false, 8);
				this.setVisibleColumn(false, 9);
				this.setVisibleColumn(false, 10);
				
				this.writePropertiesWidthColumns();
			}
		}
	}

	
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if(super.popupTrigger(e))
		{
			// The menu opens 2 pixels right of and below the click; true is returned only when the
			// base class recognised a popup trigger.
			this.owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		
		return false;
	}
	
	
}
