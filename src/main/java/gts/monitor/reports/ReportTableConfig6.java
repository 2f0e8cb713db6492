/*
 * Table configuration for Report31Panel2. When the ReportTablesResetWidths setting is true, it
 * returns this instead of calling the default builder, so no reset-widths menu item is created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig6 extends GTableConfig {

	protected GTableConfig createMenuItemResetWidths( JPopupMenu g) {
		return UIManager.settings.getBoolean( "ReportTablesResetWidths") 
			? this : 
				super.createMenuItemResetWidths( g);
	}

	ReportTableConfig6(Report31Panel2 report31Panel2) {
		this.outerPanel = report31Panel2;
		super();
	}

	final Report31Panel2 	outerPanel;

}
