/*
 * Table config for the second fuel report that leaves out the reset-widths menu item while the
 * ReportTablesResetWidths setting is on.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report26_1TableConfig extends GTableConfig {
	
	private final Report26_1Panel owner;
	
	Report26_1TableConfig(Report26_1Panel owner) { 
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		GTableConfig config = this;
		// When the item is skipped this config is returned, so the caller still gets a config
		// either way.
		if (!UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			config = super.createMenuItemResetWidths(popupMenu);
		}
		return config;
	}

}
