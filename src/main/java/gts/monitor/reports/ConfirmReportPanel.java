package gts.monitor.reports;

import gts.broker.reports.BReport11;
import gts.monitor.routes.RouteNameDialog;

/**
 * Dialog of the flight confirmation of report 11; its text field takes the comment stored with
 * the confirmation.
 */
class ConfirmReportPanel extends RouteNameDialog {
    final Report11Panel panel;
    final BReport11 data;

    ConfirmReportPanel(Report11Panel panel, ConfirmReportHelper helper, BReport11 data) {
        this.panel = panel;
        this.data = data;
        super(helper);
        // Links the helper to this dialog. Until then, actionOK and actionCancel have no dialog to
        // read or hide.
        helper.dialog = this;
    }
}
