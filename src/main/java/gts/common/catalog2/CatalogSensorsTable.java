/*
 * Sensor table built on DefaultTable that adds combo-box header cells and grouped column headers,
 * and opens the owning panel's popup menu on a popup trigger.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class CatalogSensorsTable extends DefaultTable
{
	final CatalogSensorsPanel panel;
	
	CatalogSensorsTable(CatalogSensorsPanel panel, String resourceName, GTableConfig config, GTableModel model)
	{
		
		this.panel = panel;
		super(resourceName, config, model);
	}
	
	/**
	 * The first four columns get combo-box header cells that share one renderer, each with its own
	 * editor instance.
	 */
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		//header cells
		GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
		this.setHeaderCellRenderer(headerCellRenderer, 0);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 0);
		this.setHeaderCellRenderer(headerCellRenderer, 1);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		this.setHeaderCellRenderer(headerCellRenderer, 2);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		this.setHeaderCellRenderer(headerCellRenderer, 3);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		
		//utworz grupy kolumn
		GTableColumnGroup group;
		
		// Columns 0 to 2 sit under one header group, and columns 3, 4 and 5 each under a group of
		// their own. These indexes need the model to have at least six columns.
		group = new GTableColumnGroup(710);
		group.add(columnModel.getColumn(0));
		group.add(columnModel.getColumn(1));
		group.add(columnModel.getColumn(2));
		tableHeaderGroupable.addGroup(group);
		
		group = new GTableColumnGroup(215);
		group.add(columnModel.getColumn(3));
		tableHeaderGroupable.addGroup(group);
		
		group = new GTableColumnGroup(767);
		group.add(columnModel.getColumn(4));
		tableHeaderGroupable.addGroup(group);
		
		group = new GTableColumnGroup(768);
		group.add(columnModel.getColumn(5));
		tableHeaderGroupable.addGroup(group);
	}
	
	/**
	 * When the superclass reports a popup trigger, the menu opens 2 pixels right of and below the
	 * pointer and true is returned.
	 */
	public boolean popupTrigger(MouseEvent event)
	{
		if (super.popupTrigger(event))
		{
			panel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
			return true;
		}
		
		return false;
	}
}
