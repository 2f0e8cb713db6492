/*
 * Base for this package's background tasks: it shows the owner panel's tab loader before run and
 * hides it after, doing neither when the panel has no tab.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoadingThread2 extends GThread {
	final UserCatalogObjectsPanel owner;

	LoadingThread2(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super();
	}
    @Override
    public void beforeRun() {
        super.beforeRun();
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(true, true);
		}
    }
    @Override
    public void afterRun() {
        super.afterRun();
		if (owner.tab != null) {
			owner.tab.setVisibleGLoader(false, true);
		}
    }
}
