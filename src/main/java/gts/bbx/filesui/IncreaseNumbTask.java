/*
 * Background task that raises a file's number by one, changing the object in place, then saves it
 * through the broker and reloads the files table.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXControllerFile;

class IncreaseNumbTask extends ControllerLoaderThread {
    IncreaseNumbTask(ControllerFilesPanel2 owner, BBXControllerFile file) {
        this.file = file;

        super(owner);
    }

    BBXControllerFile file;

    @Override
    public void run() {
        super.run();

        file.numb++;

        owner.broker.saveBXControllerFile(file);

        owner.reloadFilesTable();
    }
}
