/*
 * Report 09's table config, which leaves out the reset-widths menu item when
 * ReportTablesResetWidths is on, because Report09Panel then resets widths after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report09TableConfig extends GTableConfig {
	final Report09Panel report09Panel;

	Report09TableConfig(Report09Panel report09Panel) {
		this.report09Panel = report09Panel;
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
