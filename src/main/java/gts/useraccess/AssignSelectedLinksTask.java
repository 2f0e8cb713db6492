/*
 * Links the user to the routes selected in the routes table as one batch request, then reloads the
 * panel so both tables are refilled.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLinks0;
import gts.common.routes.Route;

class AssignSelectedLinksTask extends LoadingThread3 {
    private final UserRoutesPanel owner;
    
    AssignSelectedLinksTask(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super(userRoutesPanel);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.routesTable.getModel().getFilteredDataList().toArray();
        int[] rows = owner.routesTable.getSelectedRows();
        int[] ids = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Each selected row index is used as a position in the filtered list; with no
            // selection an empty id array is sent.
            ids[i] = ((Route) data[rows[i]]).id;
        }
        owner.session.updateUserRouteLink(new BUserRouteLinks0(owner.user.getId(), ids));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.reload();
    }    
}
