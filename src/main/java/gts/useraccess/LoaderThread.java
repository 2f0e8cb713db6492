/*
 * Base for the panel's background tasks: shows the owning panel's tab loader indicator in
 * beforeRun and hides it in afterRun, skipping both steps when the panel has no tab.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderThread extends GThread {

	final RootManagersPanel owner;
	
	LoaderThread(RootManagersPanel owner) {
		
		this.owner = owner;
		super();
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
