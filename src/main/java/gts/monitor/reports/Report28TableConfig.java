/*
 * Table configuration for the report 28 panel. When the ReportTablesResetWidths setting is true,
 * it returns this instead of calling the default builder, so no reset-widths menu item is created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report28TableConfig extends GTableConfig {

	protected GTableConfig createMenuItemResetWidths( JPopupMenu g) {
		return UIManager.settings.getBoolean( "ReportTablesResetWidths") 
			? this : 
				super.createMenuItemResetWidths( g);
	}

	Report28TableConfig(Report28Panel report28Panel) {
		this.outerPanel = report28Panel;
		super();
	}

	final Report28Panel 	outerPanel;

}
