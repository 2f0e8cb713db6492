/*
 * Links every catalog object in the clients table's filtered list to the panel's user with one
 * save call, running as a LoadingThread2 worker, and then reloads the panel.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

class AddAllLinksAction extends LoadingThread2 {
	final UserCatalogObjectsPanel owner;
	
	AddAllLinksAction(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super(owner);
    }
    @Override
    public void run() {
        super.run();
		// Uses the filtered list, so rows hidden by the header filters are not linked, and an
		// empty list saves an empty id array.
		Object[] objs = owner.clientsTable.getModel().getFilteredDataList().toArray();
		int[] ids = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			BCatalogObject o = (BCatalogObject)objs[i];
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
