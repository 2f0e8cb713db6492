/*
 * Table configuration for Report0721Panel that leaves out the reset-widths menu item when the
 * ReportTablesResetWidths setting is true, returning itself instead of building it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report07TableConfig extends GTableConfig {

	final Report0721Panel owner;

	Report07TableConfig(final Report0721Panel panel) {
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
