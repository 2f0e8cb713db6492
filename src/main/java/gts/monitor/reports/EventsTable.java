/*
 * Events table of the device report: after the inherited column setup it gives a fixed set of
 * header columns a combo-box header renderer and editor. On a popup trigger it shows the owning
 * panel's events popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class EventsTable extends DefaultTable {
	/**
	 * Owning panel. It is set before the super call, so any overridden method that the superclass
	 * constructor invokes already sees it.
	 */
	final Report01Panel panel;

	EventsTable(Report01Panel panel, String name, GTableConfig config,
			GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();

		// One renderer instance is shared by every combo-box header column, while each column gets
		// its own editor instance. Columns 0, 1, 2, 8 and 13 are skipped and keep the inherited
		// header.
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();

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

		setHeaderCellRenderer(renderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		setHeaderCellRenderer(renderer, 10);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
		setHeaderCellRenderer(renderer, 11);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
		setHeaderCellRenderer(renderer, 12);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);

		setHeaderCellRenderer(renderer, 14);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
		setHeaderCellRenderer(renderer, 15);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);

	}

	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The menu opens 2 pixels right of and below the click; a click at (100, 40) shows it
			// at (102, 42). Returning true reports the trigger as handled.
			panel.eventsPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

};
