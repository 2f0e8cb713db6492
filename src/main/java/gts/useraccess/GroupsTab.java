/*
 * Adapts UserCatalogPanel as a tab of UserAccessTabs; getUser forwards to the tabs component's
 * getUserAt.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class GroupsTab extends UserCatalogPanel {
	final UserAccessTabs outer;

	GroupsTab(UserAccessTabs tabs, AppBrokerConnection session, UserNode selectedUser) {

		this.outer = tabs;
		super(session, selectedUser);
	}

	@Override
	protected UserNode getUser(int userId) {
		return this.outer.getUserAt(userId);
	}
}
