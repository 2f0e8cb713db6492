/*
 * Base for the devices groups panel's background tasks: beforeRun shows the loader of panel.tab
 * and afterRun hides it, each only when that tab is set.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderThread5 extends GThread {

    final UserAccessDevicesGroupsPanel panel;

    LoaderThread5(UserAccessDevicesGroupsPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(true);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(false);
        }
    }
}
