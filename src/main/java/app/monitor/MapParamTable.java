/*
 * Parameter table of the map search panel: installs MapParamCellRenderer and, only while the panel
 * is shown as a dialog, turns a double click into a selection event for the panel and then closes
 * the dialog.
 */
package app.monitor;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

class MapParamTable extends DefaultTable {
	final MapSearchPanel panel;

	MapParamTable(MapSearchPanel panel, String name, GTableConfig config, GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}

	protected TableCellRenderer instanceTableCellRenderer(int[] validColumns) {
		return new MapParamCellRenderer(this, validColumns);
	}
	
	/**
	 * Unlike the object table, clicks here do not refresh the parameter table.
	 */
	public void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		if (panel.standalone)
			return;
		if (event.getClickCount() == 2) {
			panel.valueChanged(new ListSelectionEvent(
					selectionModel,
					selectionModel.getMinSelectionIndex(),
					selectionModel.getMaxSelectionIndex(),
					false));
			panel.hideDialog();
		}
	}
}
