/*
 * Background task that saves the editFlights flag of one schedule link from a checkbox in the
 * route link table. run finds the link for the edited row, copies the cell's Boolean into
 * editFlights and saves it through the session. afterRun then reopens the editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteScheduleLink;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class EditLinkFlightsTask extends LoadingThread4 {
    final RouteEventType routeSchedule;
    final Route route;
    final Object value;
    final RouteLinkTableModel model;

    EditLinkFlightsTask(RouteLinkTableModel model, RouteEventType routeSchedule, Route route, Object value) {
        this.model = model;
        this.routeSchedule = routeSchedule;
        this.route = route;
        this.value = value;
        // The fields are assigned before super(...), so they are already set while the superclass
        // constructor runs; setValueAt creates the task with new and keeps no reference.
        super(model.screen);
    }

    public void run() {
        super.run();
        // A schedule row finds its link by schedule id and a route row by route id; with no link
        // there is nothing to save.
        BUserRouteScheduleLink scheduleLink = routeSchedule != null ? (BUserRouteScheduleLink) model.screen.scheduleLinksByRoute.get(routeSchedule.id) : (BUserRouteScheduleLink) model.screen.scheduleLinksByLink.get(route.id);
        if (scheduleLink == null) {
            return;
        }
        scheduleLink.editFlights = (Boolean) value;
        model.screen.session.saveUserRouteScheduleLink(scheduleLink);

    }

    public void afterRun() {

        super.afterRun();

        model.screen.openEditorDialog();

    }
}
