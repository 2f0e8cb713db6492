/*
 * Table configuration for Report23Panel that leaves out the reset-widths menu item when the
 * ReportTablesResetWidths setting is on, because the panel then resizes columns itself after each
 * load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report23TableConfig extends GTableConfig {

	final Report23Panel owner;

	Report23TableConfig(Report23Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu){
		if(UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			return this;
		}

		return super.createMenuItemResetWidths(popupMenu);
	}
}
