/*
 * Table for Report06Panel2 that, when the base class recognises a popup trigger, shows the panel's
 * popup menu 2 pixels right of and below the pointer.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class Report06Table2 extends DefaultTable {

	final Report06Panel2 owner;

	Report06Table2(final Report06Panel2 panel, final String value, final GTableConfig configuration,
			final GTableModel model) {
		this.owner = panel;
		super(value, configuration, model);
	}

	public boolean popupTrigger(final MouseEvent mouseEvent) {
		if (super.popupTrigger(mouseEvent)) {
			this.owner.popupMenu.show(this, mouseEvent.getX() + 2, mouseEvent.getY() + 2);
			return true;
		}
		return false;
	}

}
