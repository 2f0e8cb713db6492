/*
 * Background task that reloads the owner's files table while the tab's loading indicator shows.
 */
package gts.bbx.filesui;

class ControllerReloadTask extends ControllerLoaderThread {
    ControllerReloadTask(ControllerFilesPanel2 owner) {
        super(owner);
    }

    @Override
    public void run() {
        super.run();

        owner.reloadFilesTable();
    }
}
