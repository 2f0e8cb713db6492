/*
 * Background reload that fetches the user's fuel-type links and the whole fuel-type catalog. It
 * builds an id lookup of every type and a list of types that are neither owned by nor linked to
 * the user, then pushes both into the panel's tables. With no afterRun override it only shows and
 * hides the loader.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReloadTablesTask extends LoaderThread4 {
	
	private UserCatalogPanel     owner;

	ReloadTablesTask(UserCatalogPanel owner) {
		this.owner = owner;
		super(owner);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	public void run() {
		super.run();
		List<BUserCatalogFuelTypeLink>             links = new ArrayList<BUserCatalogFuelTypeLink>();
		Map<Integer, BUserCatalogFuelTypeLink>             catalogFuelTypeLinks = new HashMap<Integer, BUserCatalogFuelTypeLink>();
		BUserCatalogFuelTypeLink[]                 fuelTypeLinks = owner.service.getUserCatalogFuelTypeLinks(owner.owner.getId());
		
		// A null or empty answer leaves the list and map empty, which clears the link table and
		// leaves every foreign type available.
		if ( (fuelTypeLinks != null) && (fuelTypeLinks.length > 0)) {
			links = CommonUtils.getList(fuelTypeLinks);
			for (BUserCatalogFuelTypeLink link : fuelTypeLinks) {
				catalogFuelTypeLinks.put(link.catalogFuelTypeId, link);
			}
		}
		List<BCatalogFuelType>           fuelTypes = new ArrayList<BCatalogFuelType>();
		Map<Integer, BCatalogFuelType>           stationMap = new HashMap<Integer, BCatalogFuelType>();
		BCatalogFuelType[]             getfuelTypeLinks = owner.service.getCatalogFuelTypes();
		if ( (getfuelTypeLinks != null) && (getfuelTypeLinks.length > 0)) {
			for (BCatalogFuelType fuelType : getfuelTypeLinks) {
				stationMap.put(fuelType.id, fuelType);
				// В список доступных попадают чужие и ещё не привязанные виды топлива
				if (fuelType.userId != owner.owner.getId() &&
					catalogFuelTypeLinks.get(fuelType.id) == null) {
					// Example: for user 7, types 1 (owned by 7), 2 and 3 (owned by 3) and an
					// existing link to 3 give the available list [2].
					fuelTypes.add(fuelType);
				}
			}
		}
		// Published before the link table is refreshed, since LinkTableModel2 resolves each row's
		// type through panel.stationMap.
		owner.stationMap = stationMap;
		owner.fuelTypesTable.getModel().fireTableDataChanged(fuelTypes);
		owner.linkTable.getModel().fireTableDataChanged(links);
	}
}
