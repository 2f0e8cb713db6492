/*
 * Places the vehicle-group panel among the user access tabs and resolves users through the owning
 * tabs component.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class CatalogVehiclesGroupsTab extends VehicleGroupsPanel {
	final UserAccessTabs outer;

	CatalogVehiclesGroupsTab(UserAccessTabs tabs, AppBrokerConnection session, UserNode selectedUser) {

		// Set before super because the panel constructor's edit-rights check can call getUserAt,
		// which reads this field.
		this.outer = tabs;
		super(session, selectedUser);
	}

	@Override
	protected UserNode getUserAt(int userId) {
		return this.outer.getUserAt(userId);
	}
}
