/*
 * Table configuration that leaves out the reset-widths menu item when the ReportTablesResetWidths
 * setting is true, returning itself unchanged; otherwise the default item is built.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report29_1TableConfig extends GTableConfig {
	final Report29_1Panel owner;

	Report29_1TableConfig(Report29_1Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}
		else {
			return super.createMenuItemResetWidths(popupMenu);
		}
	}
}
