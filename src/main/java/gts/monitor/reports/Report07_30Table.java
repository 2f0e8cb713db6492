/*
 * Sets up the header and mouse handling for the 07_30 report table. initializeColumns runs the
 * base setup, then forms four header groups: 3–5, 6–8, 11–26 and 27–28. Columns 0–2, 9 and 10 stay
 * ungrouped. Columns 1 and 2 get combo box headers. A popup trigger opens the panel's popup menu 2
 * pixels from the click.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_30Table extends ReportTable4
{
	/**
	 * This is assigned before the superclass constructor runs, so overridden methods already see
	 * the panel if they are called during construction.
	 */
	final Report07_30Panel panel;

	Report07_30Table(Report07_30Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel)
	{

		this.panel = panel;
		super(name, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns()
	{
		// Runs first so the base columns exist for the getColumn calls below, which reach index
		// 28.
		super.initializeColumns();


		// This group and the next one are both built with the same argument, 186.
		GTableColumnGroup controlGroup = new GTableColumnGroup(186);
		controlGroup.add(columnModel.getColumn(3));
		controlGroup.add(columnModel.getColumn(4));
		controlGroup.add(columnModel.getColumn(5));
		tableHeaderGroupable.addGroup(controlGroup);

		GTableColumnGroup parkingsGroup = new GTableColumnGroup(186);
		parkingsGroup.add(columnModel.getColumn(6));
		parkingsGroup.add(columnModel.getColumn(7));
		parkingsGroup.add(columnModel.getColumn(8));
		tableHeaderGroupable.addGroup(parkingsGroup);

		GTableColumnGroup statsGroup = new GTableColumnGroup(285);
		// Columns 9 and 10 between the two groups are left out of every group.
		statsGroup.add(columnModel.getColumn(11));
		statsGroup.add(columnModel.getColumn(12));
		statsGroup.add(columnModel.getColumn(13));
		statsGroup.add(columnModel.getColumn(14));
		statsGroup.add(columnModel.getColumn(15));
		statsGroup.add(columnModel.getColumn(16));
		statsGroup.add(columnModel.getColumn(17));
		statsGroup.add(columnModel.getColumn(18));
		statsGroup.add(columnModel.getColumn(19));
		statsGroup.add(columnModel.getColumn(20));
		statsGroup.add(columnModel.getColumn(21));
		statsGroup.add(columnModel.getColumn(22));
		statsGroup.add(columnModel.getColumn(23));
		statsGroup.add(columnModel.getColumn(24));
		statsGroup.add(columnModel.getColumn(25));
		statsGroup.add(columnModel.getColumn(26));
		tableHeaderGroupable.addGroup(statsGroup);

		GTableColumnGroup motohoursGroup = new GTableColumnGroup(286);
		motohoursGroup.add(columnModel.getColumn(27));
		motohoursGroup.add(columnModel.getColumn(28));
		tableHeaderGroupable.addGroup(motohoursGroup);


		// A single renderer instance serves the headers of both columns 1 and 2, while each column
		// gets its own editor.
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
	}

	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if (super.popupTrigger(e))
		{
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
