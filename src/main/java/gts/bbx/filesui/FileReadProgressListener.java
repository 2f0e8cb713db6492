/*
 * Counts bytes received during a file import and shows them as a whole percentage, with a "%"
 * label, on a progress bar.
 */
package gts.bbx.filesui;

import gts.broker.BObjectPart;
import gts.broker.BObjectPartListener;

import javax.swing.JProgressBar;

class FileReadProgressListener implements BObjectPartListener {
    ControllerFilesPanel panel;

    public FileReadProgressListener(ControllerFilesPanel panel, JProgressBar progressBar, long totalBytes) {
        this.panel = panel;
        this.progressBar = progressBar;
        this.totalBytes = totalBytes;
    }

    private JProgressBar progressBar;
    private long totalBytes;
    private long loadedBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLoadedBytes() {
        return loadedBytes;
    }

    @Override
    public void loaded(BObjectPart part) {
        // Null parts, and parts without data, are ignored and count nothing.
        if (part == null || part.data == null)
            return;

        loadedBytes += part.data.length;

        // The division is done in double, so 5 of 20 bytes gives 25. With totalBytes 0, the ratio
        // is infinite, the int cast gives Integer.MAX_VALUE, and the next step caps it.
        int progressInPercentage = (int) ((double) loadedBytes / (double) totalBytes * 100);

        // The value is capped at 100 when more bytes arrive than totalBytes predicted.
        if (progressInPercentage > 100)
            progressInPercentage = 100;

        progressBar.setValue(progressInPercentage);
        progressBar.setString(progressBar.getValue() + "%");
    }
}
