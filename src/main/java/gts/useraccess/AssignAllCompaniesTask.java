/*
 * Links every company visible in the panel's company table to the panel's current user. run
 * collects the ids of the filtered rows and saves them in one broker call. afterRun lets the base
 * class hide the loader, then asks the panel to reload both tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.users.BUserCatalogCompanyLinks0;

class AssignAllCompaniesTask extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel;

	AssignAllCompaniesTask(UserAccessCatalogCompaniesPanel panel) {
		this.panel = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] cropsAll = panel.cropsTable.getModel()
				.getFilteredDataList().toArray();

		int[] selectedIds = new int[cropsAll.length];
		for (int i = 0; i < cropsAll.length; i++) {
			selectedIds[i] = ((BCatalogCompany) cropsAll[i]).id;
		}

		panel.broker
				.saveUserCatalogCompanyLinks(new BUserCatalogCompanyLinks0(
						panel.currentUser.getId(), selectedIds));
	}

	@Override
	public void afterRun() {
		super.afterRun();

		panel.reloadData();
	}
}
