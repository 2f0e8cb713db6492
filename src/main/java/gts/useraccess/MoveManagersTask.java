/*
 * Sends the role rows selected in the groups table to the broker as a manager move with target 1.
 * On an OK reply, it asks the tree to reload along a path built from those roles. Link rows in the
 * selection are skipped.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManagerMove;
import gts.common.CommonUtils;
import gts.common.account.RoleSnapshot;

import java.util.ArrayList;
import java.util.List;

class MoveManagersTask extends LoaderThread {

	final RootManagersPanel owner;
	private boolean moved;
	private Object[] movedPathObjects;
	
	MoveManagersTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();
		
		Object[] objArrayAll = owner.groupsTable
				.getModel().getFilteredDataList().toArray();
		int[] selectedRows = owner.groupsTable.getSelectedRows();
		List<Integer> manIds = new ArrayList<Integer>();
		for (int i=0; i < selectedRows.length; i++) {
			if (objArrayAll[selectedRows[i]] instanceof RoleSnapshot) {
				manIds.add(((RoleSnapshot) objArrayAll[selectedRows[i]]).getId());
			}
		}
		// When the selection holds no role rows, nothing is sent and moved stays false.
		if (!manIds.isEmpty()) { 
			// Slot 0 holds the tree's selected node, slots 1 to n hold the users-map entries for
			// the moved ids, and the last slot stays null, so two ids give a four-slot array.
			movedPathObjects = new Object[manIds.size()+2];
			movedPathObjects[0] = owner.owner.getTree().getLastSelectedPathComponent();
			for (int i = 0; i < manIds.size(); i++) {
				movedPathObjects[i+1] = owner.owner.getUsersMap().get(manIds.get(i));
			}
			BMessage msg = owner.owner.getBroker().saveManager(
					new BManagerMove(CommonUtils.getIntegerArray(manIds), 1));
			if (msg != null && msg.type == BMessage.TYPE_OK) {
				moved = true;
			}
		}
	}

	@Override
	public void afterRun() {

		super.afterRun();
		
		if (moved) {
			owner.owner.reloadTree(
					true, movedPathObjects, null, null);
		}
	}
	
}
