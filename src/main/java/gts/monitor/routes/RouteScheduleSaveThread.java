/*
 * Saves an edited schedule through the broker away from the dialog's controls. beforeRun disables
 * the dialog's buttons. run sends the schedule and, on a reply of type 1, copies it into the
 * dialog's schedule and refreshes the route checker. afterRun closes the dialog, reloads the list
 * and re-enables the buttons. For a schedule with id 0, run also finds the new schedule by route
 * and name and sends copies of the original's zone links, stops and entries for it.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleZoneLinks;
import gts.client.swing.GThread;
import gts.common.routes.RoutePoint;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.ScheduleStop;

class RouteScheduleSaveThread extends GThread {

    final RouteEventType schedule;
    final RouteScheduleDialog dialog;

    RouteScheduleSaveThread(RouteScheduleDialog view, RouteEventType schedule) {
        this.dialog = view;
        this.schedule = schedule;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();
        BMessage message = dialog.context.getMonitor()
                .getBroker().send(schedule.getBRouteSchedule());
        // Only a non-null reply of type 1 counts as success; any other reply leaves the dialog's
        // schedule untouched.
        if (message != null && message.type == 1) {
            dialog.schedule.assign((BRouteSchedule) schedule);
            dialog.context.getRouteChecker().refreshSchedules(dialog.schedule.routeId);
            // After assign, id still holds the copy's value, so 0 here marks a newly created
            // schedule whose real id must be found by name.
            if (dialog.schedule.id == 0) {
                RouteEventType route_schedule = 
                        dialog.context.getRouteChecker()
                        .findSchedule(dialog.schedule.routeId, dialog.schedule.name);
                // copy zone links, stops and entries to the newly created schedule
                if (!dialog.schedule.getPoints().isEmpty() && route_schedule != null) {
                    int[] route_schedule_zone_ids = 
                            new int[dialog.schedule.getPoints().size()];
                    Object[] check_zones = 
                            dialog.schedule.getPoints().toArray();
                    for (int i = 0; i < check_zones.length; i++) {
                        route_schedule_zone_ids[i] 
                                = ((RoutePoint) check_zones[i]).zoneId;
                    }
                    dialog.context.getMonitor().getBroker()
                            .send(new BRouteScheduleZoneLinks(route_schedule.id, route_schedule_zone_ids));
                }
                if (!dialog.schedule.getStops().isEmpty() && route_schedule != null) {
                    Object[] schedule_stop_list = dialog.schedule.getStops().toArray();
                    for (Object check_stop : schedule_stop_list) {
                        // Each stop and entry is copied with id 0 and pointed at the new schedule,
                        // which leaves the original objects unchanged.
                        ScheduleStop stop = ((ScheduleStop) check_stop).copy();
                        stop.id = 0;
                        stop.routeScheduleId = route_schedule.id;
                        dialog.context.getMonitor().getBroker()
                                .send(stop.toMessage());
                    }
                }
                if (!dialog.schedule.getEntries().isEmpty() && route_schedule != null) {
                    Object[] schedule_entry_list = dialog.schedule.getEntries().toArray();
                    for (Object check_entry : schedule_entry_list) {
                        RouteScheduleEntry entry = ((RouteScheduleEntry) check_entry).copy();
                        entry.id = 0;
                        entry.routeScheduleId = route_schedule.id;
                        dialog.context.getMonitor().getBroker()
                                .send(entry.toMessage());
                    }
                }
            }
        }
    }

    @Override
    public void afterRun() {
        // Nothing here checks the broker reply, so the dialog closes and the list reloads even
        // after a failed save.
        super.afterRun();
        dialog.hideDialog();
        dialog.context.reloadSelectedSchedules(false);
        dialog.enableControls();
    }

}
