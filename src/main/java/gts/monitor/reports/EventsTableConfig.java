/*
 * Events table config that creates no reset-widths menu item while the ReportTablesResetWidths
 * setting is on, since the panel then auto-sizes columns itself.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class EventsTableConfig extends GTableConfig {
	final Report01Panel panel;

	EventsTableConfig(Report01Panel panel) {
		this.panel = panel;
		super();
	}

	protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}
		return super.createMenuItemResetWidths(menu);
	}
};
