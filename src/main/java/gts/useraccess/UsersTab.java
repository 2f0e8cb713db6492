/*
 * Adapts UserAccessCatalogCompaniesPanel as a tab of UserAccessTabs; getUserById forwards to the
 * tabs component's getUserAt.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class UsersTab extends UserAccessCatalogCompaniesPanel {
	final UserAccessTabs outer;

	UsersTab(UserAccessTabs tabs, AppBrokerConnection session, UserNode selectedUser) {

		this.outer = tabs;
		super(session, selectedUser);
	}

	@Override
	protected UserNode getUserById(int userId) {
		return this.outer.getUserAt(userId);
	}
}
