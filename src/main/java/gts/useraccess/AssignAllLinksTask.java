/*
 * Links the user to every route currently shown in the routes table in one request, then has the
 * panel reload; the loader indicator comes from LoadingThread3.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLinks0;
import gts.common.routes.Route;

class AssignAllLinksTask extends LoadingThread3 {

    private final UserRoutesPanel owner;
    
    AssignAllLinksTask(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super(userRoutesPanel);
    }

    @Override
    public void run() {
        super.run();
        // Only rows that pass the table's filter are linked, not the whole route store; an empty
        // filtered list sends an empty id array.
        Object[] data = owner.routesTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            ids[i] = ((Route) data[i]).id;
        }
        owner.session.updateUserRouteLink(new BUserRouteLinks0(owner.user.getId(), ids));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.reload();
    }

}
