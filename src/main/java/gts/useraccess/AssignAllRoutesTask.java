/*
 * Gathers the id of every route row left in the routes table after filtering and sends them in one
 * route-link update for the panel's current manager. The editor dialog opens once the background
 * work ends.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLinks0;
import gts.common.routes.Route;

/**
 * Назначение пользователю всех маршрутов, видимых в таблице (скрытые фильтром не входят).
 */
class AssignAllRoutesTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;

    AssignAllRoutesTask(UserAccessRoutesPanel owner) {
        this.owner = owner;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.routesTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each filtered row is cast to Route, so the filtered list must hold only Route rows.
            ids[i] = ((Route) data[i]).id;
        }
        owner.session.updateUserRouteLink(new BUserRouteLinks0(owner.manager.getId(), ids));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.openEditorDialog();
    }
}
