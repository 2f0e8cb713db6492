package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Settings of the report 22 list table: no reset-widths menu item while the
 * ReportTablesResetWidths setting is on.
 */
class Report_22TableConfig extends GTableConfig {

	final Report_22Panel owner;

	Report_22TableConfig(Report_22Panel owner) {
		// The owner is assigned before super(), so it is already set if the base constructor calls
		// overridden methods.
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}
		return super.createMenuItemResetWidths(popupMenu);
	}
}
