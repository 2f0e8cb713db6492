/*
 * Table configuration for Report04_2Panel that leaves out the manual reset-widths menu item when
 * ReportTablesResetWidths is on, because the panel then auto-sizes its columns after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report04_2TableConfig extends GTableConfig {
	final Report04_2Panel owner;

	Report04_2TableConfig(final Report04_2Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu tableHeaderMenu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}
		return super.createMenuItemResetWidths(tableHeaderMenu);
	}
}
