/*
 * Background task that deletes every link row visible in the link table with one service call. It
 * then reloads the tables after the loader is hidden.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelTypeLink;

class RemoveAllLinksTask5 extends LoaderThread4 {
	
	private UserCatalogPanel     owner;

	RemoveAllLinksTask5(UserCatalogPanel     owner) {
		this.owner=owner;
		super(owner);
	}

	public void run() {
		super.run();
		// Получаем модель данных и оставляем только те строки, которые находятся на экране
		Object[]             items = owner.linkTable.getModel().getFilteredDataList().toArray();
		int                  i;
		BUserCatalogFuelTypeLink                 link;
		int[]                links = new int[items.length];

		for (i = 0; i < items.length; i++) {
			link = (BUserCatalogFuelTypeLink) items[i];
			if (link != null) {
				links[i] = link.id;
			}
			else {
				// A null row keeps a 0 placeholder so the array stays as long as the row list.
				links[i] = 0;
			}
		}
		owner.service.deleteUserCatalogFuelTypeLinks(links);
	}

	public void afterRun() {
		super.afterRun();
		owner.reloadTables();
	}
}
