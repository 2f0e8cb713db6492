/*
 * Base class for the panel's background tasks: beforeRun shows the owning tab's loader and
 * afterRun hides it.
 */
package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Busy task
 */
class BusyTask extends GThread {
    
    /**
     * Panel
     */
    final UserObjectsAccessPanel panel;

    /**
     * Construct
     */
    BusyTask(UserObjectsAccessPanel panel) {
        // Assigned before super() so the panel is already set when GThread's constructor code
        // runs.
        this.panel = panel;
        super();
    }

    /**
     * Before run
     */
    @Override
    public void beforeRun() {
        super.beforeRun();

        // The tab stays null until setTabTabbedPane is called, so the loader is skipped until
        // then.
        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(true, true);
        }
    }

    /**
     * After run
     */
    @Override
    public void afterRun() {
        super.afterRun();
        
        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(false, true);
        }
    }
}
