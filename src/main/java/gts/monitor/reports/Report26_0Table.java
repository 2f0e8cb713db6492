/*
 * Fuel report table that puts combo box header renderers and editors on columns 1 and 2, and opens
 * the panel's popup menu on a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report26_0Table extends ReportTable4 {

	private final Report26_0Panel owner;
	
	Report26_0Table(Report26_0Panel owner, String reportName, GTableConfig config, GTableModel model) { 	
		this.owner = owner;
		super(reportName, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		// One renderer instance is shared by both columns, while each column gets its own editor.
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The menu opens 2 pixels right of and below the click. True is returned only when the
			// superclass reports a trigger.
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		} else {
			return false;
		}
	}

}
