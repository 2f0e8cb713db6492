/*
 * Background task that calls the panel's onFilesLoaded after the base run, with the tab's loading
 * indicator shown around it.
 */
package gts.bbx.filesui;

class PanelReloadTask extends PanelLoaderThread {
    PanelReloadTask(ControllerFilesPanel panel) {
        this.panel = panel;

        super(panel);
    }

    ControllerFilesPanel panel;

    @Override
    public void run() {
        super.run();

        panel.onFilesLoaded();
    }
}
