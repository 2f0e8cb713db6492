/*
 * Tab built on UserAccessPanel2 whose findEntity lookups are answered by the owning
 * RouteTabsPanel.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class RoutesByGroupTab extends UserAccessPanel2 {
    final private RouteTabsPanel owner;

    RoutesByGroupTab(RouteTabsPanel routeTabsPanel, AppBrokerConnection routeService, UserNode user) {
        super(routeService, user);
        owner = routeTabsPanel;
    }

    /**
     * Returns whatever the owning panel's getUser gives, including null for an unknown id.
     */
    @Override
    protected UserNode findEntity(int id) {
        return owner.getUser(id);
    }
}
