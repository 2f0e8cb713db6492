/*
 * Table settings for this report. The only change is that when the ReportTablesResetWidths setting
 * is true, the superclass reset-widths menu step is skipped and this config is returned unchanged.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report29_2TableConfig extends GTableConfig {

	final Report29_2Panel panel;

	Report29_2TableConfig(Report29_2Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		return UIManager.settings.getBoolean("ReportTablesResetWidths")
				? this : super.createMenuItemResetWidths(popupMenu);
	}

}
