/*
 * Deletes several route schedules by their ids in one broker call, with the tab loader shown
 * around the work. Afterwards it clears the table selection and reloads the selected schedules.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Поток удаления описаний расписаний маршрута.
 *
 */
class DeleteSchedulesThread
        extends GThread {

    final int[] ids;
    final RouteSchedulesPanel panel;

    DeleteSchedulesThread(RouteSchedulesPanel panel, int[] ids) {
        this.panel = panel;
        this.ids = ids;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        if (panel.tabItem != null) {
            panel.tabItem.setVisibleGLoader(true);
        }
    }

    @Override
    public void run() {
        super.run();
        panel.getBroker().deleteSchedules(ids);
        // The selection is cleared before the reload so that it does not point at rows that were
        // just deleted.
        panel.schedulesTable.clearSelection();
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
