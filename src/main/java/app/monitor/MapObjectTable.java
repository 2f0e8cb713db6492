/*
 * Object table of the map search panel: installs MapObjectCellRenderer; while the panel is a
 * dialog, each click refreshes the parameter table and a double click applies the selection and
 * closes the dialog.
 */
package app.monitor;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

class MapObjectTable extends DefaultTable {
	final MapSearchPanel panel;

	MapObjectTable(MapSearchPanel panel, String name, GTableConfig config, GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}

	protected TableCellRenderer instanceTableCellRenderer(int[] validColumns) {
		return new MapObjectCellRenderer(this, validColumns);
	}

	public void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		if (panel.standalone)
			return;
		panel.updateParamTable();
		if (event.getClickCount() == 2) {
			// A non-adjusting event over the current selection range passes valueChanged's
			// adjusting check and matches its objectTable branch.
			panel.valueChanged(new ListSelectionEvent(
					selectionModel,
					selectionModel.getMinSelectionIndex(),
					selectionModel.getMaxSelectionIndex(),
					false));
			panel.hideDialog();
		}
	}
}
