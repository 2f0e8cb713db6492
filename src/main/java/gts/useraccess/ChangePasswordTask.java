package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManager;
import gts.broker.users.BRoot;
import gts.client.swing.GThread;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Background task that saves a new password for a root or manager node; controls are disabled
 * while it runs.
 */
class ChangePasswordTask extends GThread {

	final PasswordChangePanel dialog;

	final GTreeNodeData node;

	final AdminPanel owner;

	ChangePasswordTask(final AdminPanel owner, final PasswordChangePanel dialog, final GTreeNodeData node) {
		this.owner = owner;
		this.dialog = dialog;
		this.node = node;
		// The thread starts in GThread's constructor, so it is called after the fields are set.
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
		BMessage msg = null;
		// Other role types save nothing, so msg stays null and the dialog stays open.
		if (((UserNode) node).getInfo().getType() == RoleType.ROOT) {
			final BRoot root = ((UserNode) node).getInfo().toRoot();
			// setting password
			root.password = new String(dialog.getConfirmPasswordField().getPassword());
			// try updating password
			msg = owner.broker.saveRoot(root);
		} else if (((UserNode) node).getInfo().getType() == RoleType.MANAGER) {
			final BManager manager = ((UserNode) node).getInfo().toManager();
			// setting password
			manager.password = new String(dialog.getConfirmPasswordField().getPassword());
			// try updating password
			msg = owner.broker.saveManager(manager);
		}
		// Message type 1 counts as success; any other result or null keeps the dialog open for
		// another try.
		if (msg != null && msg.type == BMessage.TYPE_OK) {
			// if changed password for currently logged user then
			// update
			// current logged user`s password
			if (((UserNode) node).getInfo().getId() == owner.broker.getSession().getId())
				owner.broker.login(owner.broker.getSession().getName(),
						new String(dialog.getConfirmPasswordField().getPassword()));
			dialog.hideDialog();
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
}
