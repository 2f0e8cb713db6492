/*
 * Background task that reloads the owner's media tree after the base run, with the loading
 * indicator shown around it.
 */
package gts.bbx.filesui;

class ControllerRefreshTask extends ControllerLoaderThread {
    ControllerRefreshTask(ControllerFilesPanel2 owner) {
        this.owner = owner;

        super(owner);
    }

    ControllerFilesPanel2 owner;

    @Override
    public void run() {
        super.run();

        owner.reloadMediaTree();
    }
}
