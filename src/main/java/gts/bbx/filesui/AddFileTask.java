/*
 * Background task that saves one controller file through the owner's broker, then reloads the
 * owner's files table so the saved file shows.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXControllerFile;

class AddFileTask extends ControllerLoaderThread {
    AddFileTask(ControllerFilesPanel2 owner, BBXControllerFile file) {
        this.file = file;

        super(owner);
    }

    BBXControllerFile file;

    @Override
    public void run() {
        super.run();

        owner.broker.saveBXControllerFile(file);

        owner.reloadFilesTable();
    }
}
