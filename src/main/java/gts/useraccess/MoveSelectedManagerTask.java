package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManagerMove;
import gts.common.account.RoleSnapshot;

/**
 * Moves the selected rootsTable managers under the selected item and reloads the tree on success.
 */
class MoveSelectedManagerTask extends LoaderThread {

	final RootManagersPanel owner19;
	private boolean moved;
	
	MoveSelectedManagerTask(RootManagersPanel owner) {
		
		owner19 = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();

		Object[] objArrayAll = owner19.rootsTable
				.getModel().getFilteredDataList().toArray();
		int[] selectedRows = owner19.rootsTable.getSelectedRows();
		int[] manIdArray = new int[selectedRows.length];
		for (int i=0; i < selectedRows.length; i++) {
			RoleSnapshot role = (RoleSnapshot) objArrayAll[selectedRows[i]];
			// Only roles whose parent id is 1 are moved; other slots stay 0 in the array sent to
			// the broker.
			if (role.getParentId() == 1) {
				manIdArray[i] = role.getId();
			}
		}
		BMessage msg = owner19.owner.getBroker().saveManager(
				new BManagerMove(manIdArray,owner19.selectedItem.getId()));
		// Type 1 is taken as success; anything else leaves the tree unreloaded.
		if (msg != null && msg.type == 1) {
			moved = true;
		}
	}

	@Override
	public void afterRun() {

		super.afterRun();
		if (moved) {
			owner19.owner.reloadTree(true, new AdminTreeNode[] { 
					(AdminTreeNode) owner19.owner.getTree().getLastSelectedPathComponent(), 
					null }, null, null);
		}
	}
}
