/*
 * Table configuration for a device report tab whose popup menu leaves out the reset-widths item
 * while the ReportTablesResetWidths setting is on.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig2 extends GTableConfig {
	final DeviceReportTab panel;

	ReportTableConfig2(DeviceReportTab panel) {
		this.panel = panel;
		super();
	}

	/**
	 * Returning this without calling super leaves the menu unchanged.
	 */
	protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}
		return super.createMenuItemResetWidths(menu);
	}
};
