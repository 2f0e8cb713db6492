package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;

import javax.swing.JFileChooser;

/**
 * Imports the selected file
 *
 */
class OpenFileThread extends GThread {

    final ZoneMonitorPanel owner;
    final JFileChooser chooser;

    /**
     * Constructs <code>OpenFileThread</code>.
     *
     * @param owner <code>ZoneMonitorPanel</code>
     * @param chooser <code>JFileChooser</code> that owns this thread
     */
    OpenFileThread(ZoneMonitorPanel owner, JFileChooser chooser) {

        this.owner = owner;
        this.chooser = chooser;
        super();
    }

    /**
     *
     * @see GThread#beforeRun()
     */
    @Override
    public void beforeRun() {
        super.beforeRun();

        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(true);
        }
    }

    /**
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        super.run();

        // import from selected file
        owner.importAgroCropFile(chooser.getSelectedFile());
    }

    /**
     *
     * @see GThread#afterRun()
     */
    @Override
    public void afterRun() {
        super.afterRun();

        // cleaning thread
        UIManager.thread = null;

        if (owner.tab != null) {
            owner.tab.setVisibleGLoader(false);
        }

        // unlock host
        owner.host.setBusy(false);
    }
}
