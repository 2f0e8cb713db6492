/*
 * Table configuration for the 15_2 panel. When the ReportTablesResetWidths setting is true, it
 * bypasses the inherited reset-widths menu step.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Table configuration of Report15_2Panel.
 */
class ReportTableConfig15_2 extends GTableConfig
{
	//Owner
	final Report15_2Panel owner;
	
	/**
	 * Constructor.
	 */
	ReportTableConfig15_2(Report15_2Panel owner)
	{
		this.owner = owner;
		super();
	}
	
	/* (non-Javadoc)
	 * @see gts.client.swing.gtable.GTableConfig#createMenuItemResetWidths(javax.swing.JPopupMenu)
	 */
	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
	{		
		// When the setting is true, the inherited method is skipped and this is returned
		// unchanged.
		return UIManager.settings.getBoolean("ReportTablesResetWidths") ? this : super.createMenuItemResetWidths(popupMenu);
	}
}
