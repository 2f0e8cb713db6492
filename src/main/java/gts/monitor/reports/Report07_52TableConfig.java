/*
 * Table config for the 07_52 panel that leaves out the reset-widths menu item while the
 * ReportTablesResetWidths setting is true, returning itself in place of the superclass result.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report07_52TableConfig extends GTableConfig
{

	final Report07_52Panel panel;

	Report07_52TableConfig(Report07_52Panel panel)
	{
		this.panel = panel;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
	{
		if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
		{
			return this;
		}
		else
		{
			return super.createMenuItemResetWidths(popupMenu);
		}
	}

}
