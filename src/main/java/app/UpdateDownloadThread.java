/*
 * Downloads a list of BAppFile entries through the owning UpdatePanel's client and writes each one
 * to disk. It then either restarts the application after a five-second countdown or restarts the
 * update thread and hides the dialog. While run fetches a file, the client reports its parts to
 * loaded, which moves the shared progress bar by adding the per-file count fileBytes to the
 * finished-file total doneSize. All fetches finish before any write, so each entry's bytes wait in
 * its data field in between. The finally block always re-enables the panel's controls and clears
 * its downloadThread reference.
 */
package app;

import gts.broker.BObjectPart;
import gts.broker.BObjectPartListener;
import gts.broker.update.BAppFile;
import gts.common.UIManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

/**
 * Обновление приложения
 */
class UpdateDownloadThread extends Thread implements BObjectPartListener {

    private List files;
    /**
     * Sum of the declared sizes of all entries, computed once in the constructor; it is the
     * divisor for every percentage.
     */
    private long totalSize;
    private long doneSize;
    /**
     * Bytes received so far for the file in progress; reset to 0 before each fetch.
     */
    private long fileBytes;
    private boolean restartAfter;

    final UpdatePanel owner;

    public UpdateDownloadThread(UpdatePanel owner, List files, boolean restartAfter) {

        this.owner = owner;
        this.files = files;
        this.restartAfter = restartAfter;
        for (BAppFile f : (List<BAppFile>) files) {
            totalSize += f.size;
        }
    }

    @Override
    public void loaded(BObjectPart part) {
        // Null parts or parts without data are ignored, so they neither add bytes nor repaint the
        // bar.
        if (part == null || part.data == null) {
            return;
        }
        fileBytes += part.data.length;
        // Percentage over all files: with totalSize 2000, doneSize 1000 and fileBytes 500 the bar
        // shows 75. If totalSize and the numerator are both 0, the double division gives NaN,
        // which the int cast turns into 0.
        owner.progressBar.setValue((int) (((double) (doneSize + fileBytes) / (double) totalSize) * 100));
        if (owner.progressBar.getValue() > 100) {
            owner.progressBar.setValue(100);
        }
        owner.progressBar.setString(owner.progressBar.getValue() + "%");
    }

    @Override
    public void run() {
        try {
            owner.disableControls();
            // An empty or null list returns at once, and the finally block still re-enables the
            // controls.
            if (files == null || files.isEmpty()) {
                return;
            }
            owner.statusLabel.setVisible(false);
            owner.countdownLabel.setVisible(false);
            doneSize = 0;
            //загрузка файлов обновления
            for (BAppFile f : (List<BAppFile>) files) {
                fileBytes = 0;
                // Passing this as the listener makes the client call loaded for each part it
                // receives for this file.
                BAppFile file = owner.client.getAppFile(f.type, f.name, this);
                // A missing reply, or a length that differs from the declared size, skips the
                // entry without adding to doneSize. The bar can then end below 100, and the entry
                // is written only if it already carried data.
                if (file == null || file.data == null || file.data.length != f.size) {
                    continue;
                }
                doneSize += file.size;
                owner.progressBar.setValue((int) (((double) doneSize / (double) totalSize) * 100));
                if (owner.progressBar.getValue() > 100) {
                    owner.progressBar.setValue(100);
                }
                owner.progressBar.setString(owner.progressBar.getValue() + "%");
                f.data = file.data;
            }

            String fileName;
            File file;
            File baseDir;
            for (BAppFile f : (List<BAppFile>) files) {
                if (f.data == null) {
                    continue;
                }
                fileName = f.name;
                // Type 1 entries go under lib and type 4 under doc, the same prefixes UpdatePanel
                // uses when it compares versions; any other type goes in the working directory.
                if (f.type == 1) {
                    fileName = "lib/" + fileName;
                    baseDir = new File("lib");
                } else if (f.type == 4) {
                    fileName = "doc/" + fileName;
                    baseDir = new File("doc");
                } else {
                    baseDir = new File(".");
                }
                file = new File(fileName);
                try {
                    // Names come from the server's list, so a type 1 name such as ../x.jar
                    // resolves outside lib and is skipped with a warning rather than written.
                    if (!isInsideDir(baseDir, file)) {
                        UpdatePanel.LOG.log(Level.WARNING, String.format("Skipping file \"%s\": not inside \"%s\"", f.name, baseDir.getPath()));
                        continue;
                    }
                    // An existing file is overwritten; a write error is logged and the loop moves
                    // on to the next entry.
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(f.data);
                    }
                } catch (IOException e) {
                    UpdatePanel.LOG.log(Level.WARNING, String.format("Error writing file \"%s\": ", file.getName()), e);
                }
            }

            //перезапускаем приложение
            if (restartAfter) {
                owner.statusLabel.setVisible(true);
                owner.countdownLabel.setVisible(true);
                // Counts down 5, 4, 3, 2, 1 in one-second steps. An interrupt, as sent by
                // UpdatePanel.destroy, ends the thread without restarting.
                for (int i = 0; i < 5; i++) {
                    owner.countdownLabel.setText((5 - i) + UIManager.getStrings().get(176));
                    owner.repaint();
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                MainGTS.restartAsUser();
            } else {
                //перезапускаем поток получения обновлений 
                MainGTS.startUpdateThread();
                owner.hideDialog();
            }
        } finally {
            owner.enableControls();
            owner.downloadThread = null;
        }
    }

    /**
     * Compares canonical paths so that .. segments are resolved first. The trailing separator
     * stops a base of /app/lib from matching /app/libx/a.jar.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
