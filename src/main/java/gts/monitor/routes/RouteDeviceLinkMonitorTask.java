/*
 * Sends the dialog's route ids and selected id to the broker as a
 * BRouteScheduleDeviceLinkMonitorObject message, with the buttons disabled around the call. A type
 * 1 reply hides the dialog and refreshes the panel's device links. Otherwise the dialog remains
 * open, and afterRun restores its buttons.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.broker.routes.BRouteScheduleDeviceLinkMonitorObject;
import gts.client.swing.GThread;

class RouteDeviceLinkMonitorTask extends GThread {

    final RouteDeviceLinkMonitorDialog dialog;

    RouteDeviceLinkMonitorTask(RouteDeviceLinkMonitorDialog dialog) {
        this.dialog = dialog;
        super();
    }

    @Override
    public void beforeRun() {
        //lock the dialog while the request runs
        super.beforeRun();
        this.dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();
        BMessage m_ = dialog.context.getMonitor().getBroker().send(new BRouteScheduleDeviceLinkMonitorObject(dialog.routeIds, dialog.selectedId));
        if (m_ != null && m_.type == 1) {
            //refresh
            dialog.hideDialog();
            dialog.context.refreshSelectedDeviceLinks(false);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        this.dialog.enableControls();
    }

}
