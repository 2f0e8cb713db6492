/*
 * Deletes the links selected in the panel's links table in one broker call, then reloads the
 * panel's tables in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogCompanyLink;

class RemoveSelectedLinksTask5 extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel;

	RemoveSelectedLinksTask5(UserAccessCatalogCompaniesPanel panel) {
		this.panel = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] linksAll = panel.linksTable.getModel()
				.getFilteredDataList().toArray();

		int[] rows = panel.linksTable.getSelectedRows();

		int[] selectedIds = new int[rows.length];
		BUserCatalogCompanyLink link;
		for (int i = 0; i < rows.length; i++) {
			// Selected row indices index the filtered list, so the view order must match that
			// list; a null entry becomes id 0.
			link = (BUserCatalogCompanyLink) linksAll[rows[i]];
			if (link != null) {
				selectedIds[i] = link.id;
			} else {
				selectedIds[i] = 0;
			}
		}

		panel.broker.deleteUserCatalogCompanyLinks(selectedIds);
	}

	@Override
	public void afterRun() {
		super.afterRun();

		panel.reloadData();
	}
}
