/*
 * Background task that links only the selected rows of the available-types table to the panel's
 * user with one save call. It then reloads the tables once the base class has hidden the loader.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.users.BUserCatalogFuelTypeLinks0;

class AddSelectedTypesTask extends LoaderThread4 {
	
	private UserCatalogPanel   owner;

	AddSelectedTypesTask(UserCatalogPanel   owner) {
		this.owner = owner;
		super(owner);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	public void run() {
		super.run();
		// Получаем модель данных и оставляем только те строки, которые находятся на экране
		Object[]         items = owner.fuelTypesTable.getModel().getFilteredDataList().toArray();
		// Получаем коллекцию индексов выделенных в таблице строк
        int[]                              indices = owner.fuelTypesTable.getSelectedRows();
		int                                i;
		BCatalogFuelType                 type;
		int[]                              accounts = new int[indices.length];

		for (i = 0; i < indices.length; i++) {
			type = (BCatalogFuelType) items[indices[i]];
			accounts[i] = type.id;
		}
		
		owner.service.saveUserCatalogFuelTypeLinks(new BUserCatalogFuelTypeLinks0(owner.owner.getId(), accounts)
			);
	}
	public void afterRun() {
		super.afterRun();
		owner.reloadTables();
	}
}
