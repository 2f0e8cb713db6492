/*
 * Table configuration for AgroOrderWorkReportPanel that returns itself without adding the
 * reset-widths menu item when ReportTablesResetWidths is true, and otherwise defers to the base
 * class.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report24TableConfig extends GTableConfig {

	final AgroOrderWorkReportPanel owner;

	Report24TableConfig(AgroOrderWorkReportPanel owner) {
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
