/*
 * Links only the users selected in the roots table to the panel's selected item through the
 * broker, then reloads and re-shows the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserLinks0;
import gts.common.account.RoleSnapshot;

class LinkSelectedUsersTask extends LoaderThread {

	final RootManagersPanel owner;
	
	LinkSelectedUsersTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();
		
		Object[] objArrayAll = owner.rootsTable
				.getModel().getFilteredDataList().toArray();
		// Selected row indexes are used directly as positions in the filtered list, so selected
		// row 2 maps to the third visible role.
		int[] selectedRows = owner.rootsTable.getSelectedRows();
		int[] userLinks = new int[selectedRows.length];
		for (int i=0; i < selectedRows.length; i++) {
			userLinks[i] = ((RoleSnapshot) objArrayAll[selectedRows[i]]).getId();
		}
		owner.owner.getBroker().saveUserLinks(
				new BUserLinks0(owner.selectedItem.getId(), userLinks));
	}

	@Override
	public void afterRun() {

		super.afterRun();
		owner.reload();
		owner.onShow();
	}
}
