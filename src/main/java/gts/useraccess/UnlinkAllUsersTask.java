/*
 * Deletes every link row shown in the groups table through the broker, then reloads and re-shows
 * the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class UnlinkAllUsersTask extends LoaderThread {

	final RootManagersPanel owner;
	
	UnlinkAllUsersTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}

	@Override
	public void run() {

		super.run();
		
		Object[] objArrayAll = owner.groupsTable
				.getModel().getFilteredDataList().toArray();
		List<Integer> userLinks = new ArrayList<Integer>();
		for (int i=0; i < objArrayAll.length; i++) {
			// Role rows share this table with link rows and are skipped, so only link ids are
			// deleted. With no link rows, the broker is not called.
			if (objArrayAll[i] instanceof BUserLink) {
				userLinks.add(((BUserLink) objArrayAll[i]).id);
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
