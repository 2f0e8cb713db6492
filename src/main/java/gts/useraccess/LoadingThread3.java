/*
 * Base task for UserRoutesPanel work: it shows the loader on the panel's tab in beforeRun and
 * hides it in afterRun, and skips both when no tab is set.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoadingThread3 extends GThread {
    private final UserRoutesPanel owner;

    LoadingThread3(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super();
    }

    public void beforeRun() {
        super.beforeRun();
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(true, true);
        }
    }

    public void afterRun() {
        super.afterRun();
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(false, true);
        }
    }
}
