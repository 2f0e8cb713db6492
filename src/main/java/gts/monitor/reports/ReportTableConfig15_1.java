/*
 * Table configuration for the 15_1 panel. When the ReportTablesResetWidths setting is true, it
 * leaves out the inherited reset-widths menu step.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Table configuration of Report15_1Panel.
 */
class ReportTableConfig15_1 extends GTableConfig
{
	//Owner
	final Report15_1Panel owner;
	
	/**
	 * Constructor.
	 */
	ReportTableConfig15_1(Report15_1Panel owner)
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
		// Returns this without calling super when the setting is true. Otherwise it uses the
		// inherited behaviour.
		return UIManager.settings.getBoolean("ReportTablesResetWidths") ? this : super.createMenuItemResetWidths(popupMenu);
	}
}
