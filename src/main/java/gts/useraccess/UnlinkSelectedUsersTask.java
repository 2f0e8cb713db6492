/*
 * Deletes the link rows selected in the groups table through the broker, then reloads and re-shows
 * the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class UnlinkSelectedUsersTask extends LoaderThread {

	final RootManagersPanel owner;
	
	UnlinkSelectedUsersTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}

	@Override
	public void run() {

		super.run();
		
		Object[] objArrayAll = owner.groupsTable
				.getModel().getFilteredDataList().toArray();
		// Selection indexes address the filtered list directly.
		int[] selectedRows = owner.groupsTable.getSelectedRows();
		List<Integer> userLinks = new ArrayList<Integer>();
		for (int i=0; i < selectedRows.length; i++) {
			// Selected role rows are ignored, and a selection made only of roles sends no delete
			// request.
			if (objArrayAll[selectedRows[i]] instanceof BUserLink) {
				userLinks.add(((BUserLink) objArrayAll[selectedRows[i]]).id);
			}
		}
		if (!userLinks.isEmpty()) {
			owner.owner.getBroker().deleteUserLinks(
					CommonUtils.getIntegerArray(userLinks));
		}
	}

	@Override
	public void afterRun() {

		super.afterRun();
		owner.reload();
		owner.onShow();
	}
	
}
