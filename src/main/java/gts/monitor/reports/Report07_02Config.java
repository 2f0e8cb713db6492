/*
 * Table configuration for Report07_02Panel that can leave out the reset-widths menu item.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report07_02Config extends GTableConfig{
	final Report07_02Panel owner;
	
	Report07_02Config(Report07_02Panel owner){
		this.owner=owner;
		super();
	}
	
		@Override
		protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
			// не допускаем
			if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
				return this;

			return super.createMenuItemResetWidths(popupMenu);
		}
		
	}
