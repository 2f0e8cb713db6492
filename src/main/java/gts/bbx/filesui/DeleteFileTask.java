/*
 * Background task that sends a controller action for the file's id through the owner's broker,
 * then reloads the files table to show the result.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXControllerFile;

class DeleteFileTask extends ControllerLoaderThread {
    DeleteFileTask(ControllerFilesPanel2 owner, BBXControllerFile file) {
        this.file = file;

        super(owner);
    }

    BBXControllerFile file;

    @Override
    public void run() {
        super.run();

        owner.broker.sendBXControllerAction(file.id);

        owner.reloadFilesTable();
    }
}
