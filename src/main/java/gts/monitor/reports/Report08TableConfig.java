/*
 * Report 08's table config, which leaves out the reset-widths menu item when
 * ReportTablesResetWidths is on, because Report08Panel then resets widths after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report08TableConfig extends GTableConfig {
	final Report08Panel report08Panel;

	Report08TableConfig(Report08Panel report08Panel) {
		this.report08Panel = report08Panel;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		// Returning this adds no item but keeps the config usable for chaining.
		return !UIManager.settings.getBoolean("ReportTablesResetWidths")
				.booleanValue() ? super.createMenuItemResetWidths(popupMenu)
				: this;
	}
}
