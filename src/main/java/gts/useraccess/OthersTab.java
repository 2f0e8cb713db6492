/*
 * Adapts UserCatalogObjectsPanel as a tab of UserAccessTabs; findUser forwards to the tabs
 * component's getUserAt.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class OthersTab extends UserCatalogObjectsPanel {
	final UserAccessTabs outer;

	OthersTab(UserAccessTabs tabs, AppBrokerConnection session, UserNode selectedUser) {

		this.outer = tabs;
		super(session, selectedUser);
	}

	@Override
	protected UserNode findUser(int userId) {
		return this.outer.getUserAt(userId);
	}
}
