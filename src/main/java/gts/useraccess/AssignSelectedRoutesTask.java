/*
 * Sends the routes selected in the routes table as one route-link update for the panel's current
 * manager, then opens the editor dialog once the background work ends.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLinks0;
import gts.common.routes.Route;

/**
 * Назначение пользователю маршрутов, выбранных в таблице отображаемых маршрутов.
 */
class AssignSelectedRoutesTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;

    AssignSelectedRoutesTask(UserAccessRoutesPanel owner) {
        this.owner = owner;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.routesTable.getModel().getFilteredDataList().toArray();
        int[] rows = owner.routesTable.getSelectedRows();
        int[] ids = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Selected row indexes are used directly as positions in the filtered list, so they
            // must follow its order. With routes A, B, C and rows {0, 2} selected, the ids of A
            // and C are sent; with no selection an empty array is sent.
            ids[i] = ((Route) data[rows[i]]).id;
        }
        owner.session.updateUserRouteLink(new BUserRouteLinks0(owner.manager.getId(), ids));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.openEditorDialog();
    }
}
