/*
 * Sets up this report's table: a combo box header on column 1, two grouped headers over columns
 * 3–4 and 5–11, and columns 5 to 11 hidden when no saved widths parse. A popup trigger on the
 * table opens the owning panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

class Report32_09Table extends ReportTable4
{

	
	
	final Report32_09Panel owner;

	
	
	Report32_09Table(Report32_09Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel)
	{ super(name, tableConfig, tableModel); this.owner = owner; }

	
	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
		
		// Only column 1 gets the combo box header; the renderer and the editor are set together so
		// the header both draws and edits as a combo box.
		this.setHeaderCellRenderer(headerCellRenderer, 1);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		
		// Columns 3 and 4 share one grouped header and columns 5 to 11 another; these indexes must
		// stay in step with the model's column order.
		GTableColumnGroup colGroup0 = new GTableColumnGroup(657);
		colGroup0.add(this.columnModel.getColumn(3));
		colGroup0.add(this.columnModel.getColumn(4));
		this.tableHeaderGroupable.addGroup(colGroup0);
		
		GTableColumnGroup colGroup1 = new GTableColumnGroup(2216);
		colGroup1.add(this.columnModel.getColumn(5));
		colGroup1.add(this.columnModel.getColumn(6));
		colGroup1.add(this.columnModel.getColumn(7));
		colGroup1.add(this.columnModel.getColumn(8));
		colGroup1.add(this.columnModel.getColumn(9));
		colGroup1.add(this.columnModel.getColumn(10));
		colGroup1.add(this.columnModel.getColumn(11));
		this.tableHeaderGroupable.addGroup(colGroup1);
	}
	
	@Override
	protected void initializeWidthColumns()
	{
		// The setting is read before the base call, so the null check below sees it as it stood
		// before the base width setup ran.
		int[] w = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
		
		super.initializeWidthColumns();
		
		// When no saved widths parse, the seven grouped columns start hidden and the user can show
		// them later.
		if(w == null)
		{
			this.setVisibleColumn(false, 5);
			this.setVisibleColumn(false, 6);
			this.setVisibleColumn(false, 7);
			this.setVisibleColumn(false, 8);
			this.setVisibleColumn(false, 9);
			this.setVisibleColumn(false, 10);
			this.setVisibleColumn(false, 11);
		}
	}

	
	@Override
	public boolean popupTrigger(MouseEvent event)
	{
		if(super.popupTrigger(event))
		{
			// The menu opens 2 pixels right of and below the click, in table coordinates; true is
			// returned only when the base class recognised the event as a popup trigger.
			this.owner.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
			return true;
		}
		
		return false;
	}
	
	
}
