/*
 * Option dialog that, when shown, creates a ProgressWorker bound to itself to import zones from
 * KML into the given theme using the report data and the dialog's progress bar. When hidden it
 * destroys any worker still held. setActionOption lets the worker mark a failed import by setting
 * the action option to -2.
 */
package gts.common.progress;

import gts.common.zones.ZonesProfile;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.progress.model.ReportData;

class ProgressDialog extends GOptionPane {
    GOptionPane dialog;
    GThread worker;

    final ZonesProfile theme;
    final ReportData data;
    final UserSession owner;

    ProgressDialog(UserSession owner, String title, String[] options, int[] actions, int actionSelect, String text, int alert, boolean debug, ZonesProfile theme, ReportData data) {
        this.owner = owner;
        this.theme = theme;
        this.data = data;
        super(title, options, actions, actionSelect, text, alert, debug);
    }

    void setActionOption(int actionOption) {
        this.actionOption = actionOption;
    }

    @Override
    protected void beforeShowDialog() {
        super.beforeShowDialog();
        dialog = this;

        // dialog points at this same object so the worker can reach the progress bar and hide the
        // dialog through it.
        worker = new ProgressWorker(this);
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();
        if (worker != null) {
            worker.destroy();
            worker = null;
        }
    }
}
