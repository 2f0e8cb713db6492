/*
 * Imports the chooser's selected files as KML into the given profile while a loader shows on the
 * first tab. afterRun clears UIManager.thread, hides the loader and closes the zones view with
 * setZonesOpen(false).
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.zones.ZonesProfile;

import javax.swing.JFileChooser;

class ImportFilesThread extends GThread {
	
	final ZoneListPanel monitor;
	final ZonesProfile profile;
	final JFileChooser chooser;
	
	ImportFilesThread(ZoneListPanel c, ZonesProfile z, JFileChooser j) {
		monitor = c;
		profile = z;
		chooser = j;
		super();
	}
	
	public void beforeRun() {
		super.beforeRun();
		monitor.tabs.getTabComponentAt(0).setVisibleGLoader(true);
	}
	
	public void run() {
		super.run();
		// All selected files are passed at once; the third argument is false.
		monitor.getProfiles().importKmlFiles(profile, chooser.getSelectedFiles(), false);
	}
	
	public void afterRun() {
		super.afterRun();
		UIManager.thread = null;
		monitor.tabs.getTabComponentAt(0).setVisibleGLoader(false);
		monitor.setZonesOpen(false);
	}
	
}
