/*
 * Holds the table settings for the 32_04 report and keeps its owning panel. When the
 * ReportTablesResetWidths setting is true, it leaves out the reset-widths menu item and returns
 * itself.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report3204TableConfig extends GTableConfig {

	Report3204TableConfig(Report3204Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}

	final Report3204Panel owningPanel;

	protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")
				.booleanValue())
			return this;
		return super.createMenuItemResetWidths(menu);
	}

}
