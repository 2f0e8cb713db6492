/*
 * Background task that deletes only the selected rows of the link table with one service call,
 * then reloads the tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelTypeLink;

class RemoveSelectedLinksTask4 extends LoaderThread4 {
	
	private UserCatalogPanel        owner;

	RemoveSelectedLinksTask4(UserCatalogPanel owner) {
		this.owner = owner;
		super(owner);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	public void run() {
		super.run();
		// Получаем модель данных и оставляем только те строки, которые находятся на экране
		Object[] items = owner.linkTable.getModel().getFilteredDataList().toArray();
		// Получаем коллекцию индексов выделенных в таблице строк
		int[]              indices = owner.linkTable.getSelectedRows();
		int                i;
		BUserCatalogFuelTypeLink                 link;
		int[]              links = new int[indices.length];

		for (i = 0; i < indices.length; i++) {
			link = (BUserCatalogFuelTypeLink) items[indices[i]];
			if (link != null) {
				links[i] = link.id;
			}
			else {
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
