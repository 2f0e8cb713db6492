package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * When the "ReportTablesResetWidths" setting is on, the reset-widths item is left out of the menu.
 */
class Report07_30TableConfig extends GTableConfig
{
	final Report07_30Panel panel;

	Report07_30TableConfig(Report07_30Panel panel)
	{

		this.panel = panel;
		super();
	}

	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popup)
	{
		if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
		{
			return this;
		}
		else
		{
			return super.createMenuItemResetWidths(popup);
		}
	}
}
