/*
 * Moves the roles selected in the roots table under the panel's selected item through the broker.
 * If the broker replies OK, it reloads the tree around the current tree selection.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManagerMove;
import gts.common.account.RoleSnapshot;

class MoveSelectedManagerTask extends LoaderThread {

	final RootManagersPanel owner;
	private boolean moved;
	
	MoveSelectedManagerTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();

		Object[] objArrayAll = owner.rootsTable
				.getModel().getFilteredDataList().toArray();
		int[] selectedRows = owner.rootsTable.getSelectedRows();
		int[] manIdArray = new int[selectedRows.length];
		for (int i=0; i < selectedRows.length; i++) {
			RoleSnapshot role = (RoleSnapshot) objArrayAll[selectedRows[i]];
			// Only roles whose parent id is 1 have their id copied into the array.
			if (role.getParentId() == 1) {
				manIdArray[i] = role.getId();
			}
		}
		BMessage msg = owner.owner.getBroker().saveManager(
				new BManagerMove(manIdArray,owner.selectedItem.getId()));
		if (msg != null && msg.type == BMessage.TYPE_OK) {
			moved = true;
		}
	}

	@Override
	public void afterRun() {

		super.afterRun();
		// The reload path is the selected tree node followed by a null slot.
		if (moved) {
			owner.owner.reloadTree(true, new AdminTreeNode[] { 
					(AdminTreeNode) owner.owner.getTree().getLastSelectedPathComponent(), 
					null }, null, null);
		}
	}
}
