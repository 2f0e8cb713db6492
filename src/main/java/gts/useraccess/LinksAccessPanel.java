/*
 * Equipment-groups access tab that resolves users through the enclosing access panel.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class LinksAccessPanel extends UserAgroEquipmentGroupsPanel {

	final AbstractUserAccessPanel parentPanel;

	LinksAccessPanel(AbstractUserAccessPanel parentPanel, AppBrokerConnection session, AbstractUserAccessPanel userSource, UserNode user) {
		// Set before the superclass constructor runs, so findUser already works if that
		// constructor calls it.
		this.parentPanel = parentPanel;
		super(session, userSource, user);
	}

	protected UserNode findUser(int id) {
		return parentPanel.findUserById(id);
	}
}
