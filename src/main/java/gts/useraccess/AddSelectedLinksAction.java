/*
 * Links only the catalog objects selected in the clients table to the panel's user with one save
 * call, running as a LoadingThread2 worker, and then reloads the panel.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

class AddSelectedLinksAction extends LoadingThread2 {
	final UserCatalogObjectsPanel owner;

	AddSelectedLinksAction(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super(owner);
    }		
    @Override
    public void run() {
        super.run();
		Object[] objs = owner.clientsTable.getModel().getFilteredDataList().toArray();
		int[] selection = owner.clientsTable.getSelectedRows();
		int[] ids = new int[selection.length];
		for (int i = 0; i < selection.length; i++) {
			// Each selected row index is used as a position in the filtered list, so view row 3
			// maps to element 3. With no selection, an empty id array is saved.
			BCatalogObject o = (BCatalogObject)objs[selection[i]];
			ids[i] = o.id;
		}
		owner.service.saveUserCatalogObjectLinks(new BUserCatalogObjectLinks0(owner.owner.getId(), ids));
	}
    @Override
    public void afterRun() {
        super.afterRun();
		owner.reload();
    }
}
