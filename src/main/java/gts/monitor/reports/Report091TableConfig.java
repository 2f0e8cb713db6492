/*
 * Table configuration for report 09-1. When the ReportTablesResetWidths setting is true it returns
 * itself without adding the reset-widths menu item; otherwise the inherited item is created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report091TableConfig extends GTableConfig {

	final Report091Panel panel;

	Report091TableConfig(Report091Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		return UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ?
				this :
				super.createMenuItemResetWidths(popupMenu);
	}
}
