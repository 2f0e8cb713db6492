/*
 * Extends the shared report table with three grouped headers over the data columns and combo box
 * header cells on columns 1 to 3. When the superclass reports a popup trigger, it opens the owning
 * panel's popup menu. The menu is read from the panel at click time, so panel.createComponents
 * must have run by then.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_41Table extends ReportTable4
{
	
	final Report07_41Panel panel;
	
	Report07_41Table(Report07_41Panel panel, String name, GTableConfig config, GTableModel model)
	{
		// Assigned before the superclass constructor runs, so overrides it invokes already see the
		// panel; set after super it would still be null during that call.
		this.panel = panel;
		super(name, config, model);
	}
	
	@Override
	protected void initializeColumns()
	{
		// Must run first: the groups below read columns 4 through 28 from columnModel, which the
		// superclass fills, so at least 29 columns must exist.
		super.initializeColumns();
		
		GTableColumnGroup columnGroup = new GTableColumnGroup(284);
		columnGroup.add(columnModel.getColumn(4));
		columnGroup.add(columnModel.getColumn(5));
		tableHeaderGroupable.addGroup(columnGroup);
		
		// The middle group covers twenty-one columns, 6 through 26, while columns 0 to 3 belong to
		// no group.
		columnGroup = new GTableColumnGroup(285);
		columnGroup.add(columnModel.getColumn(6));
		columnGroup.add(columnModel.getColumn(7));
		columnGroup.add(columnModel.getColumn(8));
		columnGroup.add(columnModel.getColumn(9));
		columnGroup.add(columnModel.getColumn(10));
		columnGroup.add(columnModel.getColumn(11));
		columnGroup.add(columnModel.getColumn(12));
		columnGroup.add(columnModel.getColumn(13));
		columnGroup.add(columnModel.getColumn(14));
		columnGroup.add(columnModel.getColumn(15));
		columnGroup.add(columnModel.getColumn(16));
		columnGroup.add(columnModel.getColumn(17));
		
		columnGroup.add(columnModel.getColumn(18));
		columnGroup.add(columnModel.getColumn(19));
		columnGroup.add(columnModel.getColumn(20));
		columnGroup.add(columnModel.getColumn(21));
		columnGroup.add(columnModel.getColumn(22));
		columnGroup.add(columnModel.getColumn(23));
		columnGroup.add(columnModel.getColumn(24));
		columnGroup.add(columnModel.getColumn(25));
		columnGroup.add(columnModel.getColumn(26));
		tableHeaderGroupable.addGroup(columnGroup);
		
		columnGroup = new GTableColumnGroup(286);
		columnGroup.add(columnModel.getColumn(27));
		columnGroup.add(columnModel.getColumn(28));
		tableHeaderGroupable.addGroup(columnGroup);
		
		// One renderer instance is shared by columns 1, 2 and 3, while each of them gets a
		// separate editor instance.
		final GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(headerCellRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(headerCellRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(headerCellRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if (super.popupTrigger(e))
		{
			// Opens the menu two pixels right of and below the click point and returns true to
			// mark it handled; otherwise false is returned unchanged.
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);
	}
}
