package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Base for the routes access panel's background tasks; shows the tab's loader before a task and
 * hides it after, if a tab is set.
 */
class LoadingThread4 extends GThread {
    private final UserAccessRoutesPanel owner;

    LoadingThread4(UserAccessRoutesPanel userAccessRoutesPanel) {
        owner = userAccessRoutesPanel;
        super();
    }

    /**
     * Same as the first constructor, with the wait handed on to GThread.
     */
    LoadingThread4(UserAccessRoutesPanel userAccessRoutesPanel, int wait) {
        owner = userAccessRoutesPanel;
        super(wait);
    }

    public void beforeRun() {
        super.beforeRun();
        // Skipped when the panel has no tab; the task still runs.
        if (owner.tabTabbedPane != null) {
            owner.tabTabbedPane.setVisibleGLoader(true, true);
        }
    }

    public void afterRun() {
        super.afterRun();
        // Hidden again after the task, matching beforeRun.
        if (owner.tabTabbedPane != null) {
            owner.tabTabbedPane.setVisibleGLoader(false, true);
        }
    }
}
