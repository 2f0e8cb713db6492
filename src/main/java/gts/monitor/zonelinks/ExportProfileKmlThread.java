package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.zones.ZonesProfile;

import javax.swing.JFileChooser;

class ExportProfileKmlThread extends GThread {
	
	final ZoneListPanel monitor;
	final ZonesProfile profile;
	final JFileChooser chooser;
	
	ExportProfileKmlThread(ZoneListPanel c, ZonesProfile z, JFileChooser j) {
		monitor = c;
		profile = z;
		chooser = j;
		super();
	}
	
	/**
	 * Shows the loader on the first tab while the single file is imported.
	 */
	public void beforeRun() {
		super.beforeRun();
		// Tab 0 must have a tab component, since the loader is toggled on it without a null check.
		monitor.tabs.getTabComponentAt(0).setVisibleGLoader(true);
	}
	
	/**
	 * Exports the whole profile (a null zone list) to the chooser's single selected file.
	 */
	public void run() {
		super.run();
		// The selected file is read when the thread runs, so the chooser must keep its selection
		// until then.
		monitor.getProfiles().exportKml(profile.id, null, chooser.getSelectedFile());		
	}
	
	/**
	 * Clears UIManager.thread and hides the loader; unlike the import it does not reload profiles.
	 */
	public void afterRun() {
		super.afterRun();
		UIManager.thread = null;
		monitor.tabs.getTabComponentAt(0).setVisibleGLoader(false);
	}
	
}
