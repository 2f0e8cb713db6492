/*
 * Deletes every link shown in the panel's filtered links table in one broker call, then reloads
 * the panel's tables in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogCompanyLink;

class RemoveAllLinksTask6 extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel;

	RemoveAllLinksTask6(UserAccessCatalogCompaniesPanel panel) {
		this.panel = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] cropsLinked = panel.linksTable.getModel()
				.getFilteredDataList().toArray();

		int[] selectedIds = new int[cropsLinked.length];
		BUserCatalogCompanyLink link;
		for (int i = 0; i < cropsLinked.length; i++) {
			link = (BUserCatalogCompanyLink) cropsLinked[i];
			// A null entry gets id 0, so the array keeps one id per row.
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
