/*
 * Base class for the panel's background tasks. It shows the tab's loader before the work and hides
 * it afterwards, and skips both when the panel has no tab set.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoadingTask extends GThread {
    final UserAgroEquipmentGroupsPanel panel;

    LoadingTask(final UserAgroEquipmentGroupsPanel component) {
        panel = component;
        super();
    }

    public void beforeRun() {
        super.beforeRun();
        if (panel.tabbedPaneTab != null)
            panel.tabbedPaneTab.setVisibleGLoader(true, true);
    }

    public void afterRun() {
        super.afterRun();
        if (panel.tabbedPaneTab != null)
            panel.tabbedPaneTab.setVisibleGLoader(false, true);
    }
}
