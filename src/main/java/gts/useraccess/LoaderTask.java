/*
 * Base for the panel's background tasks. beforeRun turns on the owning tab's loader indicator and
 * afterRun turns it off; each step is skipped when owner.tab is null.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderTask extends GThread {
    final DeviceAccessUsersPanel owner;

    LoaderTask(DeviceAccessUsersPanel parent) {
        this.owner = parent;
        super();
    }

    public void beforeRun() {
        super.beforeRun();
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(true);
        }
    }

    public void afterRun() {
        super.afterRun();
        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(false);
        }
    }

}
