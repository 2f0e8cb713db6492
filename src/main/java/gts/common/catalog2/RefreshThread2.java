/*
 * Background task that runs the panel's reloadData off the calling thread.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class RefreshThread2 extends GThread
{
	final CatalogSensorsPanel panel;
	
	RefreshThread2(CatalogSensorsPanel panel)
	{
		
		this.panel = panel;
		super();
	}
	
	public void run()
	{
		super.run();
		panel.reloadData();
	}
}
