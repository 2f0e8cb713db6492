/*
 * Refetches both tables' data for the panel's current user. It loads the user's links and all
 * companies from the broker, and stores an id-to-company map in cropOwners for the link table's
 * lookups. It then fills the company table with companies neither owned by nor linked to the user,
 * and the link table with the links.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.users.BUserCatalogCompanyLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReloadDataTask extends LoadingThread {

	final UserAccessCatalogCompaniesPanel panel;

	ReloadDataTask(UserAccessCatalogCompaniesPanel panel) {
		this.panel = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		List<BUserCatalogCompanyLink> linkedCrops = new ArrayList<BUserCatalogCompanyLink>();
		Map<Integer, BUserCatalogCompanyLink> linkedCropMap = new HashMap<Integer, BUserCatalogCompanyLink>();
		// companies linked to the user
		BUserCatalogCompanyLink[] links = panel.broker
				.getUserCatalogCompanyLinks(panel.currentUser.getId());
		// With null or no links, both the list and the map stay empty, so the link table is
		// cleared and every company not owned by the user is offered.
		if (links != null && links.length > 0) {
			linkedCrops = CommonUtils.getList(links);
			for (BUserCatalogCompanyLink link : links) {
				linkedCropMap.put(link.catalogCompanyId, link);
			}
		}

		List<BCatalogCompany> nonLinkedCrops = new ArrayList<BCatalogCompany>();
		Map<Integer, BCatalogCompany> allCrops = new HashMap<Integer, BCatalogCompany>();
		// all companies
		BCatalogCompany[] crops = panel.broker.getCatalogCompanies();
		if (crops != null && crops.length > 0) {
			// Take company 7 owned by the user, 8 linked and 9 neither: only 9 goes to the company
			// table, while all three go into the map.
			for (BCatalogCompany crop : crops) {
				allCrops.put(crop.id, crop);

				// non linked companies
				if (crop.userId != panel.currentUser.getId()
						&& linkedCropMap.get(crop.id) == null) {
					nonLinkedCrops.add(crop);
				}
			}
		}

		// all companies
		panel.cropOwners = allCrops;
		// non linked companies
		panel.cropsTable.getModel().fireTableDataChanged(nonLinkedCrops);
		// linked companies
		panel.linksTable.getModel().fireTableDataChanged(linkedCrops);
	}
}
