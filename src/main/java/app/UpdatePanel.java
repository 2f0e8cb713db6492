/*
 * Dialog panel that works out which application files are out of date and runs an
 * UpdateDownloadThread to fetch them while it shows their progress. startUpdate compares the
 * server's file lists with local versions, creates the thread, resets the bar and shows the
 * dialog. beforeShowDialog then starts the thread, which drives progressBar, statusLabel and
 * countdownLabel directly and reads client and LOG from this class. Documentation files are
 * checked only when no library file needs updating, and only a library update ends in a restart.
 * destroy interrupts a download that is still running.
 */
package app;

import gts.broker.update.BAppFile;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class UpdatePanel extends GDialogPanel {

    final static Logger LOG = Logger.getLogger("UpdatePanel");

    AppBrokerConnection client;

    JProgressBar progressBar;
    JLabel statusLabel;
    JLabel countdownLabel;

    /**
     * Volatile because both the calling thread and the download thread's finally block read and
     * clear it.
     */
    volatile UpdateDownloadThread downloadThread;

    /**
     * Конструктор класса
     */
    public UpdatePanel(AppBrokerConnection client) {
        this.client = client;
        super(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;


        progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        // setSize only records 500x40 so the same size can be copied into the minimum and
        // preferred sizes that GridBagLayout honours.
        progressBar.setSize(new Dimension(500, 40));
        progressBar.setMinimumSize(progressBar.getSize());
        progressBar.setPreferredSize(progressBar.getSize());
        progressBar.setStringPainted(true);

        statusLabel = GLabel.newInstance(UIManager.getStrings().get(498) + " - ", Color.LIGHT_GRAY, SwingConstants.RIGHT);

        // Starts from 5, the first number the download thread shows in its countdown.
        countdownLabel = GLabel.newInstance("5 " + UIManager.getStrings().get(176), Color.LIGHT_GRAY);

        gc.gridx = 0;
        gc.gridy = 0;
        // Row 0: the progress bar spans both columns, with 50-pixel margins above and below.
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.insets = new Insets(50, 5, 50, 5);
        add(progressBar, gc);

        gc.gridy++;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 5, 5, 0);
        // Row 1: the status label takes the spare width and right-aligns its text so it ends
        // beside the countdown label in column 1.
        add(statusLabel, gc);
        gc.gridx++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 5, 5);
        add(countdownLabel, gc);
    }

    /**
     * A null map does nothing. Each value in appComponents is read as an Object[] whose element 1
     * holds the installed version, keyed by relative path such as lib/name.
     */
    public void startUpdate(Map appComponents) {
        if (appComponents == null) {
            return;
        }
        //который из обновление нужно сделать (приложение или справка)
        List updFiles = new ArrayList();
        // The library check runs only when a lib directory exists in the working directory.
        File dir = new File("lib");
        if (dir.exists() && dir.isDirectory()) {
            BAppFile[] files = client.getAppFiles((byte) 3);
            if (files != null && files.length > 0) {
                String localFileName;
                for (BAppFile f : files) {
                    localFileName = f.name;
                    // Only type 1 entries get the lib/ prefix; other types are looked up by bare
                    // name, the same paths the download thread writes to.
                    if (f.type == 1) {
                        localFileName = "lib/" + f.name;
                    }
                    //проверяем наличие файла
                    synchronized (appComponents) {
                        // Locking the map itself keeps a writer that uses the same lock from
                        // changing it during the lookup. An absent entry, or a version whose
                        // toString differs (1.2 installed, 1.3 listed), queues the file.
                        Object[] map = (Object[]) appComponents.get(localFileName);
                        if (map == null || !map[1].toString().equals(f.version)) {
                            updFiles.add(f);
                        }
                    }
                }
            }
        }
        if (!updFiles.isEmpty()) {
            // Library updates restart the application afterwards (restartAfter is true).
            downloadThread = new UpdateDownloadThread(this, updFiles, true);
            progressBar.setValue(0);
            progressBar.setString(progressBar.getValue() + "%");
            showUpdateDialog();
        } else {
            // Reached only when no library file is outdated; every documentation entry is looked
            // up under doc/, and these updates do not restart the application.
            updFiles = new ArrayList();
            dir = new File("doc");
            if (dir.exists() && dir.isDirectory()) {
                BAppFile[] files = client.getAppFiles((byte) 4);
                if (files != null && files.length > 0) {
                    String localFileName;
                    for (BAppFile f : files) {
                        localFileName = "doc/" + f.name;
                        //проверяем наличие файла
                        synchronized (appComponents) {
                            Object[] map = (Object[]) appComponents.get(localFileName);
                            if (map == null || !map[1].toString().equals(f.version)) {
                                updFiles.add(f);
                            }
                        }
                    }
                }
            }
            // If neither list has outdated files, no thread is created and no dialog is shown.
            if (!updFiles.isEmpty()) {
                downloadThread = new UpdateDownloadThread(this, updFiles, false);
                progressBar.setValue(0);
                progressBar.setString(progressBar.getValue() + "%");
                showUpdateDialog();
            }
        }
    }

    /**
     * Returns whatever the superclass showDialog returns; the download itself starts from
     * beforeShowDialog.
     */
    public String showUpdateDialog() {
        return super.showDialog(UIManager.mainFrame,
                null,
                UIManager.getStrings().get(497),
                false,
                null);
    }

    @Override
    protected void beforeShowDialog() {
        super.beforeShowDialog();
        // A Thread can be started only once, so startUpdate creates a new UpdateDownloadThread
        // before each showing.
        if (downloadThread != null) {
            downloadThread.start();
        }
    }

    @Override
    public void destroy() {
        // Reads the volatile field once and clears it, then interrupts a live thread; the
        // interrupt cuts the restart countdown short without restarting.
        UpdateDownloadThread thread = downloadThread;
        downloadThread = null;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        super.destroy();
    }
}
