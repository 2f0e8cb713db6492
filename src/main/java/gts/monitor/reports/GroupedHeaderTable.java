/*
 * Report table for Report_22Panel that puts two grouped header bands over columns 9–11 and 12–14,
 * combo box headers on columns 1 through 8, and time headers without a day control on columns 11
 * and 14. Right-click popups open the owner's tableMenu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class GroupedHeaderTable extends ReportTable4 {

	final Report_22Panel owner;

	GroupedHeaderTable(Report_22Panel owner, String name, GTableConfig config, GTableModel dtm) {
		this.owner = owner;
		super(name, config, dtm);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// super.initializeColumns must run first so that columnModel already holds every column
		// fetched by index here, up to index 14.
		GTableColumnGroup cg0 = new GTableColumnGroup(646);

		cg0.add(this.columnModel.getColumn(9));
		cg0.add(this.columnModel.getColumn(10));
		cg0.add(this.columnModel.getColumn(11));

		this.tableHeaderGroupable.addGroup(cg0);

		GTableColumnGroup cg1 = new GTableColumnGroup(645);

		cg1.add(this.columnModel.getColumn(12));
		cg1.add(this.columnModel.getColumn(13));
		cg1.add(this.columnModel.getColumn(14));

		this.tableHeaderGroupable.addGroup(cg1);

		/**
		 * comboboxes
		 */

		GTableHeaderCellComboBoxRenderer rH = new GTableHeaderCellComboBoxRenderer();

		// One renderer instance is shared by all combo headers, while each column gets its own
		// editor instance.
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

		setHeaderCellRenderer(rH, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

		/**
		 * datetimes
		 */

		setHeaderCellRenderer(new TimeHeaderRenderer2(this.owner), 11);
		setHeaderCellEditor(new TimeHeaderEditor2(this.owner), 11);

		setHeaderCellRenderer(new TimeHeaderRenderer2(this.owner), 14);
		setHeaderCellEditor(new TimeHeaderEditor2(this.owner), 14);
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if(super.popupTrigger(e)) {
			// The menu opens two pixels right of and below the click, and only when super
			// recognised the event as a popup trigger.
			this.owner.tableMenu.show(this, e.getX()+2, e.getY()+2);
			return true;
		}

		return false;
	}
}
