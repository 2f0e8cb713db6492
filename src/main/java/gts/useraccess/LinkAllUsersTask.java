/*
 * Links every user currently visible in the panel's roots table to the panel's selected item
 * through the broker, then reloads and re-shows the panel. The user list is read from the filtered
 * rows, so rows hidden by a filter are not linked.
 */
package gts.useraccess;

import gts.broker.users.BUserLinks0;
import gts.common.account.RoleSnapshot;

class LinkAllUsersTask extends LoaderThread {

	final RootManagersPanel owner;
	
	LinkAllUsersTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();
		
		Object[] objArrayAll = owner.rootsTable
				.getModel().getFilteredDataList().toArray();
		int[] userIdArray = new int[objArrayAll.length];
		for (int i=0; i < objArrayAll.length; i++) {
			userIdArray[i] = ((RoleSnapshot) objArrayAll[i]).getId();
		}
		owner.owner.getBroker().saveUserLinks(
				new BUserLinks0(owner.selectedItem.getId(), userIdArray));
	}

	@Override
	public void afterRun() {

		super.afterRun();
		owner.reload();
		owner.onShow();
	}
}
