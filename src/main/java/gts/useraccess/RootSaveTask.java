/*
 * Worker thread that saves a root account with the name and password typed in the dialog. The
 * dialog's controls are disabled before the run and enabled again after it. On a successful save
 * it refreshes the snapshot, re-sorts the owner's root list and reloads the tree, then closes the
 * dialog.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BRoot;
import gts.client.swing.GThread;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.Collections;

class RootSaveTask extends GThread {

	final UserAccountDialog dialog;

	final RoleSnapshot node;

	final AdminTreeNode parent;

	final AdminPanel owner;

	RootSaveTask(final AdminPanel owner, final UserAccountDialog dialog, final RoleSnapshot node, final AdminTreeNode parent) {
		this.owner = owner;
		this.dialog = dialog;
		this.node = node;
		this.parent = parent;
		// The fields are assigned before super(), so they are already set while the superclass
		// constructor runs.
		super();
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
		dialog.disableControls();
	}

	@Override
	public void run() {
		super.run();
		// creating new root object and updating owner members
		final BRoot broot = node.toRoot();
		broot.name = dialog.getNameField().getText();
		broot.password = new String(dialog.getPasswordField().getPassword());
		final BMessage msg = owner.broker.saveRoot(broot);
		// On a failed or missing reply nothing is updated and the dialog stays open for another
		// try.
		if (msg != null && msg.type == BMessage.TYPE_OK) {
			node.loadFrom(broot);
			// The list is re-sorted because the saved name can change a root's position.
			Collections.sort(owner.rootNodes, owner.getNodeComparator());
			// Id 0 takes a full reload of the parent branch that looks for the saved name as a
			// UserNode. Any other id updates the cached node and performs a partial reload.
			if (node.getId() == 0) {
				owner.reloadTree(true, new AdminTreeNode[] { parent }, UserNode.class, node.getName());
			} else {
				// update node in cache by id
				UserNode node1 = (UserNode) owner.usersMap.get(node.getId());
				if (node1 != null) {
					node1.setInfo(node);
				}
				// reloading only updates node - only renaming
				owner.reloadTree(false, node.getId() > 1 ? new AdminTreeNode[] { parent } : null, null, null);
			}
			dialog.hideDialog();
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
}
