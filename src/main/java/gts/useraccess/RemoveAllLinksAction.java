/*
 * Deletes every link in the links table's filtered list with one service call, running as a
 * LoadingThread2 worker, and then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class RemoveAllLinksAction extends LoadingThread2 {
	final UserCatalogObjectsPanel owner;
	
	RemoveAllLinksAction(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super(owner);
    }
    @Override
    public void run() {
        super.run();
		Object[] objs = owner.linksTable.getModel().getFilteredDataList().toArray();
		int[] ids = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			BUserCatalogObjectLink o = (BUserCatalogObjectLink)objs[i];
			// A null row is sent as id 0, which keeps the ids array the same length as the list.
			if (o != null) {
				ids[i] = o.id;
			} else {
				ids[i] = 0;
			}
		}
		owner.service.deleteUserCatalogObjectLinks(ids);
	}
    @Override
    public void afterRun() {
        super.afterRun();
        owner.reload();
    }
}
