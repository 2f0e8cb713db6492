/*
 * Deletes only the links in the links table's selected rows, then reloads the links.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class UnlinkSelectedTask extends LoaderThread6 {

	UnlinkSelectedTask(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		
		Object[] linksArray = panel.linksTable.getModel().getFilteredDataList().toArray();
		// Selected rows index the filtered list. A null entry gives id 0, and an empty selection
		// sends an empty array.
		int[] selectedRows = panel.linksTable.getSelectedRows();
		BUserCatalogObjectLink link;
		int[] ids = new int[selectedRows.length];
		for (int j = 0; j < selectedRows.length; j++) {
			link = (BUserCatalogObjectLink)linksArray[selectedRows[j]];
			if (link != null) {
				ids[j] = link.id;
			} else {
				ids[j] = 0;
			}
		}
		panel.currentUser.deleteUserCatalogObjectLinks(ids);
	}
	
	public void afterRun() {
		super.afterRun();
		panel.refreshLinks();
	}
	
	final UserAccessPanel2 panel;
}
