/*
 * Sets up the header and mouse handling for the 07_22 report table. After the base columns exist,
 * initializeColumns puts columns 2–3, 5–18 and 19–20 into three header groups. Columns 0, 1 and 4
 * stay ungrouped. Column 1 gets a combo box header renderer and editor. A popup trigger opens the
 * panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_22Table extends ReportTable4
{
	/**
	 * This is assigned before the superclass constructor runs, so overridden methods already see
	 * the panel if they are called during construction.
	 */
	final Report07_22Panel panel;

	Report07_22Table(Report07_22Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel)
	{

		this.panel = panel;
		super(name, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns()
	{
		// Runs first so the base columns exist for the getColumn calls below, which need indices
		// up to 20.
		super.initializeColumns();


		GTableColumnGroup optionsGroup = new GTableColumnGroup(186);
		optionsGroup.add(columnModel.getColumn(2));
		optionsGroup.add(columnModel.getColumn(3));
		tableHeaderGroupable.addGroup(optionsGroup);

		GTableColumnGroup statsGroup = new GTableColumnGroup(285);
		statsGroup.add(columnModel.getColumn(5));
		statsGroup.add(columnModel.getColumn(6));
		statsGroup.add(columnModel.getColumn(7));
		statsGroup.add(columnModel.getColumn(8));
		statsGroup.add(columnModel.getColumn(9));
		statsGroup.add(columnModel.getColumn(10));
		statsGroup.add(columnModel.getColumn(11));
		statsGroup.add(columnModel.getColumn(12));
		statsGroup.add(columnModel.getColumn(13));
		statsGroup.add(columnModel.getColumn(14));
		statsGroup.add(columnModel.getColumn(15));
		statsGroup.add(columnModel.getColumn(16));
		statsGroup.add(columnModel.getColumn(17));
		statsGroup.add(columnModel.getColumn(18));
		tableHeaderGroupable.addGroup(statsGroup);

		GTableColumnGroup motohoursGroup = new GTableColumnGroup(286);
		motohoursGroup.add(columnModel.getColumn(19));
		motohoursGroup.add(columnModel.getColumn(20));
		tableHeaderGroupable.addGroup(motohoursGroup);


		setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	}

	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if (super.popupTrigger(e))
		{
			// Opens the menu 2 pixels right of and below the click point.
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);

			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);
	}
}
