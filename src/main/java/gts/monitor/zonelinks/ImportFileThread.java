package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.zones.ZonesProfile;

import javax.swing.JFileChooser;

class ImportFileThread extends GThread {
	
	final ClientWindow monitor;
	final ZonesProfile device;
	final JFileChooser chooser;
	
	ImportFileThread(ClientWindow c, ZonesProfile z, JFileChooser j) {
		monitor = c;
		device = z;
		chooser = j;
	}
	
	/**
	 * Shows the loader on the first tab while the single file is imported.
	 */
	public void beforeRun() {
		super.beforeRun();
		monitor.tabbedPane.getTabComponentAt(0).setVisibleGLoader(true);
	}
	
	/**
	 * Imports only the chooser's single selected file, with null as the second argument.
	 */
	public void run() {
		super.run();
		monitor.getImporter().importFile(device.id, null, chooser.getSelectedFile());		
	}
	
	/**
	 * Clears UIManager.thread and hides the loader; unlike the multi-file import it does not
	 * reload profiles.
	 */
	public void afterRun() {
		super.afterRun();
		UIManager.thread = null;
		monitor.tabbedPane.getTabComponentAt(0).setVisibleGLoader(false);
	}
	
}
