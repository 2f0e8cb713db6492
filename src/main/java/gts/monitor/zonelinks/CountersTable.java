/*
 * Shows a profile's counters for CountersPanel. The first column is fixed at 40 pixels, and a
 * popup trigger opens the panel's counters menu just beside the pointer.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class CountersTable extends DefaultTable {
	
	final CountersPanel panel;
	
	CountersTable(CountersPanel panel, String name, GTableConfig config, GTableModel model) {
		// The panel is set before super(), so methods the superclass constructor may call can
		// already use it.
		this.panel = panel;
		super(name, config, model);
	}
	
	protected void initializeColumns() {
		super.initializeColumns();
		getColumnModel().getColumn(0).setMinWidth(40);
		getColumnModel().getColumn(0).setMaxWidth(40);
	}
	
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			panel.countersPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
	
}
