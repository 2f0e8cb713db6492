package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.reports.BReport11;
import gts.broker.routes.BRouteFlightConfirm;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Date;

/**
 * Confirms one flight of report 11: OK in the dialog sends the confirmation with the text typed
 * in it and reloads the report; cancel only closes the dialog.
 */
class ConfirmReportHelper extends GDialogPanelHelper<ConfirmReportPanel> {
    final Report11Panel panel;
    final BReport11 data;
    /** The dialog that shows this helper's buttons; set by the dialog itself. */
    ConfirmReportPanel dialog;

    ConfirmReportHelper(Report11Panel panel, BReport11 data) {
        this.panel = panel;
        this.data = data;
        super();
    }

    @Override
    public void actionOK() {
        // The text is read before the dialog is hidden. It is trimmed, so spaces alone become an
        // empty comment, and with no dialog the comment is null.
        final String info = dialog != null ? dialog.getNameField().getText() : null;
        if (dialog != null) {
            dialog.hideDialog();
        }
        // The flight is keyed by its schedule flight, device and planned departure; the server
        // records who confirmed it and when.
        final BRouteFlightConfirm confirm = new BRouteFlightConfirm(data.departureTimePlan, data.deviceId,
                data.routeScheduleFlightId, panel.getMonitor().getBroker().getSession().getId(),
                CommonUtils.encodeDate(new Date()), info != null ? info.trim() : null);
        new GThread() {
            @Override
            public void run() {
                BMessage message = panel.getMonitor().getBroker().saveRouteFlightConfirm(confirm);
                finishFlightConfirm(panel, message);
            }
        };
    }

    @Override
    public void actionCancel() {
        if (dialog != null) {
            dialog.hideDialog();
        }
    }

    /**
     * After a confirmation was saved or removed: an error message is shown, otherwise the report
     * is loaded again for the same period so the row shows its new state.
     */
    static void finishFlightConfirm(Report11Panel panel, BMessage message) {
        // A missing answer also counts as an error, and in either case the report is not reloaded.
        if (message == null || message.type == BMessage.TYPE_ERROR) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                    message != null && message.text != null ? message.text : GOptionPane.GetResourceString("Error"));
            return;
        }
        // parentData is passed back, so the reload keeps the same selection as before.
        panel.load(panel.getDateFrom(), panel.getDateTo(), panel.parentData);
    }
}
