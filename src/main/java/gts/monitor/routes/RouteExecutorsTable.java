/*
 * Table for the executors panel that fixes the first column at 40 pixels, puts combo-box header
 * cells on columns 2 and 3, and on a popup trigger rebuilds the export menu before showing the
 * panel's context menu.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class RouteExecutorsTable extends DefaultTable {
	final RouteExecutorsPanel panel;

	RouteExecutorsTable(RouteExecutorsPanel executorsTab, String configName, GTableConfig config,
			GTableModel model) {
		super(configName, config, model);
		panel = executorsTab;
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			panel.exporter.rebuildMenu();
			// The menu opens 2 pixels right of and below the click, and returning true marks the
			// event as handled.
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
