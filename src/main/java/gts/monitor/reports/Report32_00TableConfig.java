/*
 * Supplies the 32_00 table configuration. It leaves out the reset-widths menu item when the
 * ReportTablesResetWidths setting is true.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

 class Report32_00TableConfig extends GTableConfig {
 	
 	final Report32_00Panel panel;
 	
 	Report32_00TableConfig(Report32_00Panel panel) {
 		
 		super();
 		this.panel = panel;
 	}
 	
 	@Override
 	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
 		
 		// Returning this without calling super adds no reset item to the menu and still gives
 		// callers the config back.
 		if(UIManager.settings.getBoolean("ReportTablesResetWidths")) return this;
 		
		return super.createMenuItemResetWidths(popupMenu);
	}
}
