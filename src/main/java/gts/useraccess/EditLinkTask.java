/*
 * Background task that stores the edit flag of one schedule link after its checkbox in the route
 * link table changes. run resolves the row's link, sets edit from the cell's Boolean and saves it
 * through the session. afterRun reopens the editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteScheduleLink;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class EditLinkTask extends LoadingThread4 {
    final RouteEventType routeSchedule;
    final Route route;
    final Object value;
    final RouteLinkTableModel model;

    EditLinkTask(RouteLinkTableModel model, RouteEventType routeSchedule, Route route, Object value) {
        this.model = model;
        this.routeSchedule = routeSchedule;
        this.route = route;
        this.value = value;
        // Fields come before super(...), so they are already set when the superclass constructor
        // runs.
        super(model.screen);
    }

    public void run() {
        super.run();
        // Only one of routeSchedule and route is expected; the schedule picks
        // scheduleLinksByRoute, otherwise the route id is looked up in scheduleLinksByLink.
        BUserRouteScheduleLink scheduleLink = routeSchedule != null ? (BUserRouteScheduleLink) model.screen.scheduleLinksByRoute.get(routeSchedule.id) : (BUserRouteScheduleLink) model.screen.scheduleLinksByLink.get(route.id);
        if (scheduleLink == null) {
            return;
        }
        scheduleLink.edit = (Boolean) value;
        model.screen.session.saveUserRouteScheduleLink(scheduleLink);
    }

    public void afterRun() {
        super.afterRun();
        model.screen.openEditorDialog();
    }
}
