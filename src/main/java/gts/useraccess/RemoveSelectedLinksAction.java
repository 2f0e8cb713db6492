/*
 * Deletes only the links selected in the links table with one service call, running as a
 * LoadingThread2 worker, and then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class RemoveSelectedLinksAction extends LoadingThread2 {
	final UserCatalogObjectsPanel owner;

	RemoveSelectedLinksAction(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super(owner);
    }		
    @Override
    public void run() {
        super.run();
		Object[] objs = owner.linksTable.getModel().getFilteredDataList().toArray();
		int[] selection = owner.linksTable.getSelectedRows();
		int[] ids = new int[selection.length];
		for (int i = 0; i < selection.length; i++) {
			// Selected row indexes are used as positions in the filtered list, and a null entry is
			// sent as id 0.
			BUserCatalogObjectLink o = (BUserCatalogObjectLink)objs[selection[i]];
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
