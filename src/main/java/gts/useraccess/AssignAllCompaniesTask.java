package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.users.BUserCatalogCompanyLinks0;

/**
 * Links every company left after filtering to the current user, not the whole catalog.
 */
class AssignAllCompaniesTask extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel24;

	AssignAllCompaniesTask(UserAccessCatalogCompaniesPanel panel) {
		this.panel24 = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] cropsAll = panel24.cropsTable.getModel()
				.getFilteredDataList().toArray();

		// One id per filtered row; with none the broker gets an empty array.
		int[] selectedIds = new int[cropsAll.length];
		for (int i = 0; i < cropsAll.length; i++) {
			selectedIds[i] = ((BCatalogCompany) cropsAll[i]).id;
		}

		panel24.broker
				.saveUserCatalogCompanyLinks(new BUserCatalogCompanyLinks0(
						panel24.currentUser.getId(), selectedIds));
	}

	@Override
	public void afterRun() {
		super.afterRun();

		panel24.reloadData();
	}
}
