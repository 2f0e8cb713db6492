/*
 * Skips the reset-widths menu step when the ReportTablesResetWidths setting is true, returning
 * itself without calling the superclass, and otherwise delegates to it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report07_42TableConfig extends GTableConfig
{
	final Report07_42Panel panel;
	
	Report07_42TableConfig(Report07_42Panel panel)
	{
		this.panel = panel;
		super();
	}
	
	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
	{
		return UIManager.settings.getBoolean("ReportTablesResetWidths") ? this : super.createMenuItemResetWidths(popupMenu);
	}
}
