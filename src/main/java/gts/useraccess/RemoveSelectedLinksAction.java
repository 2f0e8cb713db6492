package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

/**
 * Removes the links selected in the links table.
 */
class RemoveSelectedLinksAction extends LoadingThread2 {
	final UserCatalogObjectsPanel owner41;

	RemoveSelectedLinksAction(UserCatalogObjectsPanel owner) {
		this.owner41 = owner;
		super(owner);
    }		
    @Override
    public void run() {
        super.run();
		Object[] objs = owner41.linksTable.getModel().getFilteredDataList().toArray();
		int[] selection = owner41.linksTable.getSelectedRows();
		int[] ids = new int[selection.length];
		for (int i = 0; i < selection.length; i++) {
			BUserCatalogObjectLink o = (BUserCatalogObjectLink)objs[selection[i]];
			// A null entry is sent as id 0 rather than dropped, so the id array keeps one slot per
			// selected row.
			if (o != null) {
				ids[i] = o.id;
			} else {
				ids[i] = 0;
			}
		}
		// With no selection this is called with an empty array.
		owner41.service.deleteUserCatalogObjectLinks(ids);
    }
    @Override
    public void afterRun() {
        super.afterRun();
		owner41.reload();
    }
}
