/*
 * Table configuration for Report06Panel2 that leaves out the reset-widths menu item when the
 * ReportTablesResetWidths setting is true, returning itself instead of building it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report06TableConfig2 extends GTableConfig {

	final Report06Panel2 owner;

	Report06TableConfig2(final Report06Panel2 panel) {
		this.owner = panel;
		super();
	}

	protected GTableConfig createMenuItemResetWidths(final JPopupMenu popupMenu) {
		if (!UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return super.createMenuItemResetWidths(popupMenu);
		}
		return this;
	}
}
