/*
 * Base thread for ControllerFilesPanel tasks. It shows the panel tab's loading indicator before
 * run and hides it after run, and does neither while the panel has no tab.
 */
package gts.bbx.filesui;

import gts.client.swing.GThread;

class PanelLoaderThread extends GThread {
    PanelLoaderThread(ControllerFilesPanel panel) {
        this.panel = panel;

        super();
    }

    ControllerFilesPanel panel;

    @Override
    public void beforeRun() {
        super.beforeRun();

        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(true, true);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(false, true);
        }
    }
}
