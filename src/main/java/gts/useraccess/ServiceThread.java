package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Base thread for the panel's background tasks; shows the tab loader while running.
 */
class ServiceThread extends GThread {
    /** The panel that owns the thread. */
    final UserAccessAgroCropsPanel owner;

    /**
     * Creates service thread.
     *
     * @param   panel Link to parent panel.
     */
    ServiceThread(UserAccessAgroCropsPanel panel) {
        owner = panel;
        super();
    }

    /**
     * Shows the tab loader before the thread runs.
     */
    public void beforeRun() {
        super.beforeRun();

        // The tab may still be unset when a task starts; then no loader is shown.
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(true, true);
        }
    }

    /**
     * Hides the tab loader after the thread completes.
     */
    public void afterRun() {
        super.afterRun();

        // The loader is hidden after the subclass work. Subclasses call super.afterRun() before
        // they reload the tables.
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(false, true);
        }
    }
}//end of ServiceThread
