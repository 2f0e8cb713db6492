/*
 * Tab built on UserObjectsAccessPanel whose findUser lookups are answered by the owning
 * RouteTabsPanel.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class RoutesByRoleTab extends UserObjectsAccessPanel {
    final private RouteTabsPanel owner;

    RoutesByRoleTab(RouteTabsPanel routeTabsPanel, AppBrokerConnection routeService, UserNode user) {
        super(routeService, user);
        owner = routeTabsPanel;
    }

    /**
     * Returns whatever the owning panel's getUser gives, including null for an unknown id.
     */
    @Override
    protected UserNode findUser(int id) {
        return owner.getUser(id);
    }

}
