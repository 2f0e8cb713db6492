/*
 * Deletes every link in the links table's filtered list, then reloads the links.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class UnlinkAllTask extends LoaderThread6 {
	
	final UserAccessPanel2 panel;

	UnlinkAllTask(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		
		Object[] linksArray = panel.linksTable.getModel().getFilteredDataList().toArray();
		BUserCatalogObjectLink link;
		int[] ids = new int[linksArray.length];
		for (int i = 0; i < linksArray.length; i++) {
			link = (BUserCatalogObjectLink)linksArray[i];
			if (link != null) {
				ids[i] = link.id;
			} else {
				// A null row gives id 0, so the array keeps one slot per row.
				ids[i] = 0;
			}
		}
		panel.currentUser.deleteUserCatalogObjectLinks(ids);
	}
	
	public void afterRun() {
		super.afterRun();
		panel.refreshLinks();
	}
}
