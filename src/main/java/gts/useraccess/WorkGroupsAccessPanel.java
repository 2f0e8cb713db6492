/*
 * Work-groups access tab whose findUserById forwards to the enclosing access panel.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class WorkGroupsAccessPanel extends AbstractAgroWorkGroupsPanel {

	final AbstractUserAccessPanel parentPanel;

	WorkGroupsAccessPanel(AbstractUserAccessPanel parentPanel, AppBrokerConnection session, AbstractUserAccessPanel parentTabs, UserNode selectedUser) {
		// Assigned before the superclass constructor runs, so the forwarding lookup works from the
		// start.
		this.parentPanel = parentPanel;
		super(session, parentTabs, selectedUser);
	}

	protected UserNode findUserById(int id) {
		return parentPanel.findUserById(id);
	}
}
