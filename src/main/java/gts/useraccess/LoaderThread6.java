/*
 * Base task that shows the owner's tab loader in beforeRun and hides it in afterRun. The
 * subclasses here call super in both.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderThread6 extends GThread {
	
	final UserAccessPanel2 owner;

	LoaderThread6(UserAccessPanel2 owner) {
		this.owner = owner;
		super();
	}
	
	public void beforeRun() {
		super.beforeRun();
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(true, true);
	}
	
	public void afterRun() {
		super.afterRun();
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(false, true);
	}
}
