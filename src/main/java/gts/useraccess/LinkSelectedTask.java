/*
 * Links only the highlighted rows of the users table to the selected entity, then reloads the
 * links.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

class LinkSelectedTask extends LoaderThread6 {
	
	final UserAccessPanel2 panel;

	LinkSelectedTask(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		
		Object[] objs = panel.usersTable.getModel()
			.getFilteredDataList().toArray();
		// Selected row indexes index into the filtered list. With no selection, the id array is
		// empty and is still saved.
		int[] selectedRows = panel.usersTable.getSelectedRows();
		int[] ids = new int[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++)
			ids[i] = ((BCatalogObject)objs[selectedRows[i]]).id;
		panel.currentUser.saveUserCatalogObjectLinks(
			new BUserCatalogObjectLinks0(panel.selectedEntity.getId(), ids));
	}
	
	public void afterRun() {
		super.afterRun();
		panel.refreshLinks();
	}
}
