/*
 * Background task for the link checkbox of a schedule row. Checking it creates a link between the
 * screen's manager and the schedule and saves it through the session. Unchecking it deletes the
 * link found by schedule id, if there is one. afterRun then reopens the editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteScheduleLink;
import gts.common.routes.RouteEventType;

class ToggleRouteLinkTask extends LoadingThread4 {
    final Object checked;
    final RouteEventType routeSchedule;
    final RouteLinkTableModel model;

    ToggleRouteLinkTask(RouteLinkTableModel model, Object checked, RouteEventType routeSchedule) {
        this.model = model;
        this.checked = checked;
        this.routeSchedule = routeSchedule;
        super(model.screen);
    }

    public void run() {
        super.run();
        if ((Boolean) checked) {
            BUserRouteScheduleLink result = new BUserRouteScheduleLink();
            // The new link carries only the user and schedule ids; its edit flags keep their
            // defaults until columns 10 to 13 are changed.
            result.userId = model.screen.manager.getId();
            result.routeScheduleId = routeSchedule.id;
            model.screen.session.saveUserRouteScheduleLink(result);
        } else {
            BUserRouteScheduleLink result2 = (BUserRouteScheduleLink) model.screen.scheduleLinksByRoute.get(routeSchedule.id);
            // Unchecking a schedule that has no stored link does nothing.
            if (result2 != null) {
                model.screen.session.deleteUserRouteScheduleLink(result2.id);
            }
        }
    }

    public void afterRun() {
        super.afterRun();
        model.screen.openEditorDialog();
    }
}
