/*
 * Tab built on UserAccessRoutesPanel whose findManager lookups are answered by the owning
 * RouteTabsPanel.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class RoutesByUserTab extends UserAccessRoutesPanel {
    final private RouteTabsPanel owner;

    RoutesByUserTab(RouteTabsPanel routeTabsPanel, AppBrokerConnection routeService, UserNode user) {
        super(routeService, user);
        owner = routeTabsPanel;
    }

    /**
     * Returns whatever the owning panel's getUser gives, including null for an unknown id.
     */
    @Override
    protected UserNode findManager(int id) {
        return owner.getUser(id);
    }

}
