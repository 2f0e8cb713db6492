/*
 * Exports the current profile's zones as KML to the file picked in the chooser, showing the tab's
 * loader in beforeRun, then hiding it and clearing UIManager.thread in afterRun.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;

import javax.swing.JFileChooser;

class SaveFileThread extends GThread {
	final JFileChooser fileChooser;
	final ZoneMonitorPanel owner;
	
	
	SaveFileThread(ZoneMonitorPanel owner, JFileChooser fileChooser) {
		this.owner = owner;
		this.fileChooser = fileChooser;
		super();
	}
	
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		// The tab may be null, so the loader is toggled only when one exists.
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(true);
		}
	}

	@Override
	public void run() {
		super.run();
		owner.host.getProfiles().exportKml(owner.profile.id, owner.profile.getZones(), fileChooser.getSelectedFile());
	}
	
	
	@Override
	public void afterRun() {
		super.afterRun();
		UIManager.thread = null;
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(false);
		}
	}
}
