/*
 * Header setup for the report 23 table. After the base columns are built, it groups columns 10–11
 * and 12–14 under two header bands and puts combo box headers on columns 1 through 7. Right-click
 * popups show the owning panel's popupMenu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report23Table extends ReportTable4 {

	final Report23Panel owner;

	Report23Table(Report23Panel owner, String name, GTableConfig config, GTableModel dtm) {
		this.owner = owner;
		super(name, config, dtm);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// Groups are built after super.initializeColumns so that columnModel already holds every
		// column indexed here, up to index 14.
		GTableColumnGroup cg0 = new GTableColumnGroup(302);

		cg0.add(this.columnModel.getColumn(10));
		cg0.add(this.columnModel.getColumn(11));

		this.tableHeaderGroupable.addGroup(cg0);

		GTableColumnGroup cg1 = new GTableColumnGroup(303);

		cg1.add(this.columnModel.getColumn(12));
		cg1.add(this.columnModel.getColumn(13));
		cg1.add(this.columnModel.getColumn(14));

		this.tableHeaderGroupable.addGroup(cg1);

		/**
		 * comboboxes
		 */

		GTableHeaderCellComboBoxRenderer rH = new GTableHeaderCellComboBoxRenderer();

		// The renderer is shared among the seven combo columns, and each column gets a fresh
		// editor.
		setHeaderCellRenderer(rH, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(rH, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(rH, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		setHeaderCellRenderer(rH, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

		setHeaderCellRenderer(rH, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

		setHeaderCellRenderer(rH, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

		setHeaderCellRenderer(rH, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if(super.popupTrigger(e)) {
			// The menu opens two pixels right of and below the click, and only when super reports
			// a popup trigger.
			this.owner.popupMenu.show(this, e.getX()+2, e.getY()+2);
			return true;
		}

		return false;
	}
}
