/*
 * Table configuration for report 07-62. When the ReportTablesResetWidths setting is true it
 * returns itself without adding the reset-widths menu item; otherwise the inherited item is
 * created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report0762TableConfig extends GTableConfig {

	final Report0762Panel panel;

	Report0762TableConfig(Report0762Panel panel) {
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
