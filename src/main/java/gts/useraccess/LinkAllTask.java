/*
 * Links every catalog object in the users table's filtered list to the selected entity in one save
 * call, then reloads the links in afterRun.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

class LinkAllTask extends LoaderThread6 {
	
	final UserAccessPanel2 panel;

	LinkAllTask(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		
		Object[] objs = panel.usersTable.getModel()
			.getFilteredDataList().toArray();
		// Rows are BCatalogObject. An empty filtered list sends an empty id array.
		int[] ids = new int[objs.length];
		for (int i = 0; i < objs.length; i++)
			ids[i] = ((BCatalogObject)objs[i]).id;
		panel.currentUser.saveUserCatalogObjectLinks(
			new BUserCatalogObjectLinks0(panel.selectedEntity.getId(), ids));
	}
	
	public void afterRun() {
		super.afterRun();
		panel.refreshLinks();
	}
}
