/*
 * Crop-access tab that resolves users through the enclosing access panel's findUserById.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class UsersAccessPanel extends UserAccessAgroCropsPanel {

	final AbstractUserAccessPanel parentPanel;

	UsersAccessPanel(AbstractUserAccessPanel parentPanel, AppBrokerConnection session, AbstractUserAccessPanel parent, UserNode user) {
		// Assigned before the superclass constructor runs, so findUser works even if it is called
		// during that constructor.
		this.parentPanel = parentPanel;
		super(session, parent, user);
	}

	protected UserNode findUser(int id) {
		return parentPanel.findUserById(id);
	}
}
