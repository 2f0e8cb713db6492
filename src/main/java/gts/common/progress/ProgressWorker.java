/*
 * Background thread that runs the KML zone import for a progress dialog, then hides the dialog.
 */
package gts.common.progress;

import gts.client.swing.GThread;

class ProgressWorker extends GThread {
    final ProgressDialog dialog;

    ProgressWorker(ProgressDialog dialog) {
        this.dialog = dialog;
        super();
    }

    @Override
    public void run() {
        super.run();
        // The counter's total is the number of data rows; a false result sets the dialog's action
        // option to -2.
        if (!dialog.owner.importZonesFromKml(dialog.theme, dialog.data, new ProgressCounter(dialog.owner, dialog.dialog.getProgressBar(), dialog.data.rows.size()))) {
            dialog.setActionOption(-2);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Cleared first, so afterHideDialog finds no worker left to destroy.
        dialog.worker = null;
        dialog.dialog.hideDialog();
    }
}
