/*
 * Reads the import dialog's file on a panel loader thread in chunks of up to 10485760 bytes. Each
 * chunk is copied into the panel's shared buffer until end of file or until the dialog's done flag
 * is set. After run, the thread hides the dialog and calls the panel's onFilesLoaded.
 */
package gts.bbx.filesui;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;

import java.io.FileInputStream;
import java.util.logging.Level;

class FileLoaderThread extends PanelLoaderThread {
    FileLoaderThread(FileImportDialog dlg) {
        dialog = dlg;

        super(dlg.panel);
    }

    FileImportDialog dialog;

    @Override
    public void run() {
        super.run();

        Object val = null;
        try (FileInputStream input = new FileInputStream(dialog.file)) {
            int readState = 0;

            byte[] byteBuffer = new byte[10485760];
            int countBytesRead;

            // The loop checks dialog.done before each read, so setting it elsewhere stops reading
            // at the next chunk.
            while (!dialog.done && (countBytesRead = input.read(byteBuffer)) != -1) {
                // The buffer is reset before each write, so it holds only the latest chunk.
                ControllerFilesPanel.buffer.reset();
                ControllerFilesPanel.buffer.write(byteBuffer, 0, countBytesRead);

                if (readState == 0)
                    readState = 1;
            }

            // The buffer is cleared after the loop, so the last chunk does not stay in memory.
            ControllerFilesPanel.buffer.reset();
        } catch (Exception e) {
            ControllerFilesPanel.LOG.log(Level.WARNING, String.format("Error reading file \"%s\": ", dialog.file.getName()), e);
        } catch (OutOfMemoryError e) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1954));
        } finally {
            // done is set however the read loop ends, which lets the dialog
            // close.
            dialog.done = true;
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        // self is set only in beforeShowDialog, so the null check covers a dialog that was never
        // shown.
        if (dialog.self != null)
            dialog.self.hideDialog();

        dialog.panel.onFilesLoaded();
    }
}
