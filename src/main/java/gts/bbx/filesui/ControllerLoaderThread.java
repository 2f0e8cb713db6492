/*
 * Base thread for ControllerFilesPanel2 tasks. It shows the owner tab's loading indicator before
 * run and hides it after run, and does neither while the owner has no tab.
 */
package gts.bbx.filesui;

import gts.client.swing.GThread;

class ControllerLoaderThread extends GThread {
    ControllerLoaderThread(ControllerFilesPanel2 owner) {
        this.owner = owner;

        super();
    }

    ControllerFilesPanel2 owner;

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
