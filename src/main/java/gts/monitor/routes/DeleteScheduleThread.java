/*
 * Deletes one route schedule in the background. The tab loader is shown before the work, the
 * broker deletes the schedule by its id, the controller reloads the selected schedules, and the
 * loader is hidden afterwards.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteEventType;

/**
 * Поток удаления описания расписания маршрута.
 *
 */
class DeleteScheduleThread
        extends GThread {

    final RouteEventType schedule;
    final RouteSchedulesPanel panel;

    DeleteScheduleThread(RouteSchedulesPanel panel, RouteEventType event) {
        this.panel = panel;
        this.schedule = event;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        // tabItem may be null, so the loader is toggled only when it exists; afterRun applies the
        // same check.
        if (panel.tabItem != null) {
            panel.tabItem.setVisibleGLoader(true);
        }
    }

    @Override
    public void run() {
        super.run();
        panel.getBroker().deleteSchedules(schedule.id);
        panel.controller.reloadSelectedSchedules(false);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (panel.tabItem != null) {
            panel.tabItem.setVisibleGLoader(false);
        }
    }
}
