/*
 * Table configuration for the 07_22 report. When the ReportTablesResetWidths setting is true, it
 * returns itself and skips the base class's reset-widths menu step; otherwise it defers to the
 * base.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report07_22TableConfig extends GTableConfig
{
	final Report07_22Panel panel;

	Report07_22TableConfig(Report07_22Panel panel)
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
