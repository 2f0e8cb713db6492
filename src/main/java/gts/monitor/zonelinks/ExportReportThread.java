/*
 * Exports the zone list of the owning panel to a CSV file chosen in the file chooser, on a
 * GThread. beforeRun shows the tab loader. run writes the rows that currently pass the zone table
 * filter, or every profile zone when none pass. afterRun clears UIManager.thread and hides the
 * loader again.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Export report thread
 *
 */
class ExportReportThread extends GThread {

    final ZoneMonitorPanel owner;
    final JFileChooser chooser;

    /**
     * Constructs <code>ExportReportThread</code>.
     *
     * @param owner <code>ZoneMonitorPanel</code>
     * @param chooser <code>JFileChooser</code> that owns this thread
     */
    ExportReportThread(ZoneMonitorPanel owner, JFileChooser chooser) {

        // Assigned before super() so both fields are already set while the GThread constructor
        // runs.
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

        // get selected file
        File csvFile = chooser.getSelectedFile();

        if (owner.profile == null || owner.profile.getZones().isEmpty()) {
            return;
        }

        // A name without a .txt or .csv ending gets .csv appended, e.g. zones becomes zones.csv
        // while zones.txt is kept as it is.
        if (!csvFile.getName().endsWith(".txt") && !csvFile.getName().endsWith(".csv")) {
            // add extension
            csvFile = new File(csvFile.getPath() + ".csv");
        }

        // get report
        List buildReport = owner.zoneTable.getModel().getFilteredDataList();
        // An empty filter result falls back to every zone of the profile.
        if (buildReport == null || buildReport.isEmpty()) {
            buildReport = owner.profile.getZones();
        }

        // exporting
        owner.tableExport.exportCsv(new EditableTableModel(owner,
                owner.headerNames, buildReport), csvFile);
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
    }
}
