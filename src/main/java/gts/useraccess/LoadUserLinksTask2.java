/*
 * Reloads the route store and the user's route links, then splits the data over two tables.
 * linksTable lists the user's existing links. routesTable lists routes that the user does not own
 * and that are not already linked. The assign tasks read routesTable and the remove tasks read
 * linksTable.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.common.CommonUtils;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadUserLinksTask2 extends LoadingThread3 {

    final private UserRoutesPanel owner;

    LoadUserLinksTask2(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super(userRoutesPanel);
    }

    @Override
    public void run() {
        super.run();
        owner.routeStore.refresh(0, false, false, false, false);

        List<BUserRouteLink> links = new ArrayList<BUserRouteLink>();
        Map<Integer, BUserRouteLink> mapLinks = new HashMap<Integer, BUserRouteLink>();
        BUserRouteLink[] links0 = owner.session.getUserRouteLinksOf(owner.user.getId());
        // A null or empty reply leaves both the list and the map empty, so every route the user
        // does not own becomes available.
        if (links0 != null && links0.length > 0) {
            links = CommonUtils.getList(links0);
            for (BUserRouteLink link: links0) {
                // The map is keyed by route id only to test membership below; a repeated route id
                // just overwrites its entry.
                mapLinks.put(link.routeId, link);
            }
        }

        List<Route> availableRoutes = new ArrayList<Route>();
        for (Route r: (Iterable<Route>) owner.routeStore) {
            if (r.userId != owner.user.getId() && mapLinks.get(r.id) == null) {
                availableRoutes.add(r);
            }
        }
        owner.routesTable.getModel().fireTableDataChanged(availableRoutes);
        owner.linksTable.getModel().fireTableDataChanged(links);
    }
}
