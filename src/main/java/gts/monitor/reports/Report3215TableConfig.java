/*
 * Table settings for the 32_15 report, keeping its panel. It adds no reset-widths menu item while
 * ReportTablesResetWidths is true and defers to the base class otherwise.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report3215TableConfig extends GTableConfig {

	Report3215TableConfig(Report3215Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}

	final Report3215Panel owningPanel;

	protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")
				.booleanValue())
			return this;
		return super.createMenuItemResetWidths(menu);
	}

}
