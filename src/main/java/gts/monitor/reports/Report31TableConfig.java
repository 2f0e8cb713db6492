/*
 * Table config for Report31Panel. When ReportTablesResetWidths is on, it returns itself instead of
 * calling the parent's reset-widths menu item builder, because the panel then recomputes widths
 * after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report31TableConfig extends GTableConfig {

	final Report31Panel owner;

	Report31TableConfig(Report31Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		return UIManager.settings
				.getBoolean("ReportTablesResetWidths") ? this
				: super.createMenuItemResetWidths(popupMenu);

	}
}
