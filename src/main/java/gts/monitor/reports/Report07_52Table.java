/*
 * Table for the 07_52 report that groups header columns into three spans on top of ReportTable4
 * and gives eleven header cells a combo-box renderer and editor. It also ties popup triggers to
 * the owning Report07_52Panel. Unlike the 07_51 table, it keeps the inherited width setup, so this
 * class hides no columns by role or by default.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_52Table extends ReportTable4
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	final Report07_52Panel panel;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_52Table(Report07_52Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		this.panel = panel;
		super(name, tableConfig, tableModel);
	}

// ///////////////////////////////////////////////////////////////////////////
// INITIALIZE COLUMNS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();

		// COLUMN GROUPS
		GTableColumnGroup company = new GTableColumnGroup(285);
		// Columns 11–31 form the first group (21 columns). Together with the groups below, this
		// needs at least 42 columns in the model, indices 0 to 41.
		company.add(columnModel.getColumn(11));
		company.add(columnModel.getColumn(12));
		company.add(columnModel.getColumn(13));
		company.add(columnModel.getColumn(14));
		company.add(columnModel.getColumn(15));
		company.add(columnModel.getColumn(16));
		company.add(columnModel.getColumn(17));
		company.add(columnModel.getColumn(18));
		company.add(columnModel.getColumn(19));
		company.add(columnModel.getColumn(20));
		company.add(columnModel.getColumn(21));
		company.add(columnModel.getColumn(22));
		company.add(columnModel.getColumn(23));
		company.add(columnModel.getColumn(24));
		company.add(columnModel.getColumn(25));
		company.add(columnModel.getColumn(26));
		company.add(columnModel.getColumn(27));
		company.add(columnModel.getColumn(28));
		company.add(columnModel.getColumn(29));
		company.add(columnModel.getColumn(30));
		company.add(columnModel.getColumn(31));
		tableHeaderGroupable.addGroup(company);

		// Columns 33 and 36 in this group also get combo header cells below.
		GTableColumnGroup auto = new GTableColumnGroup(1852);
		auto.add(columnModel.getColumn(32));
		auto.add(columnModel.getColumn(33));
		auto.add(columnModel.getColumn(34));
		auto.add(columnModel.getColumn(35));
		auto.add(columnModel.getColumn(36));
		auto.add(columnModel.getColumn(37));
		auto.add(columnModel.getColumn(38));
		auto.add(columnModel.getColumn(39));
		tableHeaderGroupable.addGroup(auto);

		GTableColumnGroup comments = new GTableColumnGroup(286);
		comments.add(columnModel.getColumn(40));
		comments.add(columnModel.getColumn(41));
		tableHeaderGroupable.addGroup(comments);

		// HEADER COMBO BOX CELLS
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		// The same renderer object serves every combo header cell, while each of columns 1–9, 33
		// and 36 receives a new editor.
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(renderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer(renderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(renderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(renderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(renderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
		setHeaderCellRenderer(renderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		setHeaderCellRenderer(renderer, 33);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 33);
		setHeaderCellRenderer(renderer, 36);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 36);
	}

// ///////////////////////////////////////////////////////////////////////////
// POPUP TRIGGER
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		// A trigger the base class rejects returns false and shows nothing. An accepted one
		// refreshes the export menu through panel.exporter before showing panel.popupMenu, offset
		// 2 pixels from the pointer.
		if (super.popupTrigger(e))
		{
			// This runs on every accepted trigger, so the export menu is rebuilt each time the
			// popup opens.
			panel.exporter.rebuildMenu();
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
