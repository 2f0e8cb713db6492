/*
 * Base for the panel's background tasks. It shows the owner tab's loader indicator in beforeRun
 * and hides it in afterRun, and does neither when the tab is null. Subclasses call these super
 * methods first.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

@SuppressWarnings("all")
class LoaderThread extends GThread {
	final DeviceSensorsEditDialogPanel owner;
	public LoaderThread(DeviceSensorsEditDialogPanel owner) {
		this.owner = owner;
		super();
	}
	/**
	 * The int argument is passed straight to GThread.
	 */
	public LoaderThread(DeviceSensorsEditDialogPanel owner, int index) {
		this.owner = owner;
		super(index);
	}
	@Override
	public void beforeRun() {
		super.beforeRun();
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(true);
		}
	}
	@Override
	public void afterRun() {
		super.afterRun();
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(false);
		}
	}
}
