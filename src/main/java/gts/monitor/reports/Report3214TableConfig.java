/*
 * Table settings for the 32_14 report, tied to its panel. The reset-widths menu item is skipped
 * while the ReportTablesResetWidths setting is true and is added by the base class otherwise.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report3214TableConfig extends GTableConfig {

	Report3214TableConfig(Report3214Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}

	final Report3214Panel owningPanel;

	protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")
				.booleanValue())
			return this;
		return super.createMenuItemResetWidths(menu);
	}

}
