/*
 * Asks whether to cancel a flight's confirmation in report 11 and, on yes, asks the broker to
 * delete it. Once the dialog hides, a confirmation object is built from the row's data and sent
 * from a GThread. The broker's answer then goes to ConfirmReportHelper.finishFlightConfirm
 * together with the panel.
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.reports.BReport11;
import gts.broker.routes.BRouteFlightConfirm;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;

import javax.swing.JOptionPane;

/**
 * Question of report 11 whether to cancel a flight's confirmation; option 0 (yes) removes the
 * confirmation and reloads the report.
 */
class UnconfirmReportOptionPane extends GOptionPane {
    final Report11Panel panel;
    final BReport11 data;

    UnconfirmReportOptionPane(Report11Panel panel, String message, String[] options, int[] optionsKeyEvent,
            int timer, String timerMessage, int timerActionOption, boolean showProgressBar, BReport11 data) {
        this.panel = panel;
        this.data = data;
        super(message, options, optionsKeyEvent, timer, timerMessage, timerActionOption, showProgressBar);
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();
        // Every answer but YES_OPTION, whether clicked or chosen by the timer, ends here without
        // contacting the broker.
        if (getActionOption() != JOptionPane.YES_OPTION) {
            return;
        }
        final BRouteFlightConfirm confirm = new BRouteFlightConfirm(data.departureTimePlan, data.deviceId,
                data.routeScheduleFlightId, 0, data.confirmTime, data.confirmInfo);
        new GThread() {
            @Override
            public void run() {
                BMessage message = panel.getMonitor().getBroker().deleteRouteFlightConfirm(confirm);
                ConfirmReportHelper.finishFlightConfirm(panel, message);
            }
        };
    }
}
