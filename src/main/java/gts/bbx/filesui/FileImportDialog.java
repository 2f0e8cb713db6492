/*
 * Progress dialog that imports one file into ControllerFilesPanel. When shown, it resets done,
 * creates a FileReadProgressListener sized to the file's length, and creates a FileLoaderThread
 * that reads the file. On hide, it cancels the app's loading if fewer bytes than the total were
 * counted, and it returns done.
 */
package gts.bbx.filesui;

import gts.broker.BObjectPartListener;
import gts.client.swing.GOptionPane;

import java.io.File;

class FileImportDialog extends GOptionPane {
    File file;

    GOptionPane self;

    BObjectPartListener progressListener;

    FileImportDialog(ControllerFilesPanel panel, String message, String[] options, int[] mnemonics, int initialValue, String title,
                     int messageType, boolean cancelOptionAvailable, File file) {

        this.panel = panel;
        this.file = file;
        super(message, options, mnemonics, initialValue, title, messageType, cancelOptionAvailable);
    }

    Boolean done;
    ControllerFilesPanel panel;

    @Override
    protected void beforeShowDialog() {
        super.beforeShowDialog();

        // FileLoaderThread hides the dialog through self, so it stays null only if the dialog was
        // never shown.
        self = this;

        done = false;

        progressListener = new FileReadProgressListener(panel, getProgressBar(), file.length());

        new FileLoaderThread(this);
    }

    protected boolean beforeHideDialog() {
        if (((FileReadProgressListener) progressListener).getLoadedBytes() < ((FileReadProgressListener) progressListener).getTotalBytes())
            panel.app.cancelLoading();

        return done;
    }
}
