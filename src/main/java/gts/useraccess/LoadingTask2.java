/*
 * Base for this screen's background tasks: before the work it shows the owner tab's loading
 * indicator and after the work it hides it, doing neither when the tab is null.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoadingTask2 extends GThread {
	final UserAccessZonesPanel owner;
	LoadingTask2(UserAccessZonesPanel owner) {
		this.owner = owner;
		super();
	}
	@Override
	public void beforeRun() {
		super.beforeRun();
		if (this.owner.tab != null) {
			this.owner.tab.setVisibleGLoader(true);
		}	
	}
	@Override
	public void afterRun() {
		super.afterRun();		
		if (this.owner.tab != null) {
			this.owner.tab.setVisibleGLoader(false);
		}	
	}
}
