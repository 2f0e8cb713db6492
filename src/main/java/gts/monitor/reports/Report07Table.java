/*
 * Table for Report0721Panel that groups its columns under three shared headers and shows the
 * panel's popup menu on a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07Table extends ReportTable4 {

	final Report0721Panel owner;

	Report07Table(final Report0721Panel panel, final String s, final GTableConfig gTableConfig,
			final GTableModel gtModel) {
		this.owner = panel;
		super(s, gTableConfig, gtModel);
	}

	protected void initializeColumns() {
		// Columns must exist before grouping, so the base call comes first; the model needs at
		// least 21 columns, as getColumn is asked for index 20.
		super.initializeColumns();
		// Groups are built with 186, 285 and 286: columns 2 and 3 go in the first, 5 through 18 in
		// the second, 19 and 20 in the third; columns 0, 1 and 4 stay ungrouped.
		final GTableColumnGroup firstGroup = new GTableColumnGroup(186);
		firstGroup.add(this.columnModel.getColumn(2));
		firstGroup.add(this.columnModel.getColumn(3));
		this.tableHeaderGroupable.addGroup(firstGroup);
		final GTableColumnGroup secondGroup = new GTableColumnGroup(285);
		secondGroup.add(this.columnModel.getColumn(5));
		secondGroup.add(this.columnModel.getColumn(6));
		secondGroup.add(this.columnModel.getColumn(7));
		secondGroup.add(this.columnModel.getColumn(8));
		secondGroup.add(this.columnModel.getColumn(9));
		secondGroup.add(this.columnModel.getColumn(10));
		secondGroup.add(this.columnModel.getColumn(11));
		secondGroup.add(this.columnModel.getColumn(12));
		secondGroup.add(this.columnModel.getColumn(13));
		secondGroup.add(this.columnModel.getColumn(14));
		secondGroup.add(this.columnModel.getColumn(15));
		secondGroup.add(this.columnModel.getColumn(16));
		secondGroup.add(this.columnModel.getColumn(17));
		secondGroup.add(this.columnModel.getColumn(18));
		this.tableHeaderGroupable.addGroup(secondGroup);
		final GTableColumnGroup thirdGroup = new GTableColumnGroup(286);
		thirdGroup.add(this.columnModel.getColumn(19));
		thirdGroup.add(this.columnModel.getColumn(20));
		this.tableHeaderGroupable.addGroup(thirdGroup);
		// Only column 1 gets a combo box header renderer and editor.
		this.setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
		this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	}

	public boolean popupTrigger(final MouseEvent mouseEvent) {
		if (super.popupTrigger(mouseEvent)) {
			// The menu opens 2 pixels right of and below the pointer, and true tells the caller
			// the trigger was handled.
			this.owner.popupMenu.show(this, mouseEvent.getX() + 2, mouseEvent.getY() + 2);
			return true;
		}
		return false;
	}

	public void mouseClicked(final MouseEvent mouseEvent) {
		super.mouseClicked(mouseEvent);
	}
}
