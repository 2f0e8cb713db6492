/*
 * Background task that lowers a file's number by one, changing the object in place, then saves it
 * through the broker and reloads the files table.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXControllerFile;

class DecreaseNumbTask extends ControllerLoaderThread {
    DecreaseNumbTask(ControllerFilesPanel2 owner, BBXControllerFile file) {
        this.file = file;

        super(owner);
    }

    BBXControllerFile file;

    @Override
    public void run() {
        super.run();

        file.numb--;

        owner.broker.saveBXControllerFile(file);

        owner.reloadFilesTable();
    }
}
