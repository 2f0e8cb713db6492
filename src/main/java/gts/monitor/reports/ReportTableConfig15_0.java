/*
 * Table configuration for the 15_0 panel. When the ReportTablesResetWidths setting is true, it
 * skips the inherited reset-widths menu step.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Table configuration of Report15_0Panel.
 */
class ReportTableConfig15_0 extends GTableConfig
{
	//Owner
	final Report15_0Panel owner;
	
	/**
	 * Constructor.
	 */
	ReportTableConfig15_0(Report15_0Panel owner)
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
		// When the setting is true, super is not called, so nothing it would add to popupMenu is
		// added.
		return UIManager.settings.getBoolean("ReportTablesResetWidths") ? this : super.createMenuItemResetWidths(popupMenu);
	}
}
