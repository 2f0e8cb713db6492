/*
 * Base task for the vehicle-group panel: it shows the tab's loader before running and hides it
 * afterwards, and does nothing when no tab is set.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class PanelBoundTask extends GThread
{
	final VehicleGroupsPanel panel;
	
	PanelBoundTask(VehicleGroupsPanel panel)
	{
		this.panel = panel;
		super();
	}
	
	public void beforeRun()
	{
		super.beforeRun();
		
		if (panel.tab != null)
		{
			panel.tab.setVisibleGLoader(true, true);
		}
	}
	
	public void afterRun()
	{
		super.afterRun();
		
		if (panel.tab != null)
		{
			panel.tab.setVisibleGLoader(false, true);
		}
	}
}
