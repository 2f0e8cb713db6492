/*
 * Links the companies selected in the panel's company table to the panel's current user in one
 * broker call, then has the panel reload both tables in afterRun.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.users.BUserCatalogCompanyLinks0;

class AssignSelectedCompaniesTask extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel;

	AssignSelectedCompaniesTask(UserAccessCatalogCompaniesPanel panel) {
		this.panel = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] cropsAll = panel.cropsTable.getModel()
				.getFilteredDataList().toArray();
		int[] rows = panel.cropsTable.getSelectedRows();

		int[] selectedIds = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// Selected view row indices pick from the filtered list, so row 2 maps to the third
			// filtered company; this relies on the view order matching that list.
			selectedIds[i] = ((BCatalogCompany) cropsAll[rows[i]]).id;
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
