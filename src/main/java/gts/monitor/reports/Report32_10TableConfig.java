/*
 * Table configuration for Report32_10Panel that leaves out the reset-widths menu item when the
 * ReportTablesResetWidths setting is on, and otherwise defers to the base class.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report32_10TableConfig extends GTableConfig
{
	
	
	final Report32_10Panel owner;

	
	Report32_10TableConfig(Report32_10Panel owner)
	{ super(); this.owner = owner; }
	
	
	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
	{
		return !UIManager.settings.getBoolean("ReportTablesResetWidths") ? super.createMenuItemResetWidths(popupMenu) : this;
	}
	
	
}
