/*
 * Background task that links every fuel type visible in the available-types table to the panel's
 * user with one save call. It then reloads the tables after the base class hides the loader. An
 * empty filtered list sends an empty id array.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.users.BUserCatalogFuelTypeLinks0;

class AddAllTypesTask extends LoaderThread4 {
	
	private UserCatalogPanel    owner;

	AddAllTypesTask(UserCatalogPanel   owner) {
		this.owner=owner;
		super(owner);
	}

	public void run() {
		super.run();
		// Получаем модель данных и оставляем только те строки, которые находятся на экране
		Object[]             items =owner.fuelTypesTable.getModel().getFilteredDataList().toArray();
		int                  i;
		BCatalogFuelType   type;
		int[]                accounts = new int[items.length];

		for (i = 0; i < items.length; i++) {
			type  = (BCatalogFuelType) items[i];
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
