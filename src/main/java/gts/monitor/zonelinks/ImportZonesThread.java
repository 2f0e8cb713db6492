/*
 * Passes the files picked in a JFileChooser to the host's importKmlFiles for the owner's profile,
 * split over GThread's three phases. beforeRun shows the tab's loader and run does the import.
 * afterRun hides the loader, clears the shared UIManager.thread reference and calls
 * setDevicesOpen(false).
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;

import javax.swing.JFileChooser;

class ImportZonesThread extends GThread
{
	final JFileChooser chooser;
	final ZoneMonitorPanel owner;
	
	ImportZonesThread(ZoneMonitorPanel owner, JFileChooser chooser)
		{
		
		this.owner = owner;
		this.chooser = chooser;
		super();
		}
	
	//=========================================================================================
	
	public void beforeRun()
		{
		super.beforeRun();
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(true);
		}
	
	//=========================================================================================
	
	public void run()
		{
		super.run();
		// The selection is read here rather than in the constructor, so the chooser must still
		// hold it when run executes.
		owner.host.getProfiles().importKmlFiles(owner.profile, chooser.getSelectedFiles(), true);
		}
	
	//=========================================================================================
	
	public void afterRun()
		{
		super.afterRun();
		UIManager.thread = null;
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(false);
		owner.host.setDevicesOpen(false);
		}
	
	//=========================================================================================
}
