package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Загрузка привязанных и свободных АЗС, затем обновление обеих таблиц
 */
class RefreshLinksTask extends GLoaderTask {

	private final UserAccessCatalogFuelStationsPanel owner;

	RefreshLinksTask(UserAccessCatalogFuelStationsPanel owner) {
		this.owner = owner;
		super(owner);
	}

	public void run() {
		super.run();
		List links = new ArrayList();
		// Keyed by catalog station id, so it answers whether a station is already linked.
		Map linked = new HashMap();
		// Links are loaded before the stations because the free list is filtered against them.
		BUserCatalogFuelStationLink[] stationLinks = owner.session.getUserCatalogFuelStationLinks(owner.currentUser.getId());
		// A null or empty answer leaves the link list empty and every station not owned by the
		// user free.
		if (stationLinks != null && stationLinks.length > 0) {
			links = CommonUtils.getList(stationLinks);
			for (BUserCatalogFuelStationLink link : stationLinks) {
				linked.put(link.catalogFuelStationId, link);
			}
		}
		List stations = new ArrayList();
		// Every station goes into this map, so the link table can look up the station of each link.
		Map stationsById = new HashMap();
		// With no stations, both the map and the free list stay empty, so link rows show blank
		// station columns.
		BCatalogFuelStation[] all = owner.session.getCatalogFuelStations();
		if (all != null && all.length > 0) {
			for (BCatalogFuelStation station : all) {
				stationsById.put(station.id, station);
				// The user's own and already linked stations are left out of the free list.
				if (station.userId != owner.currentUser.getId() && linked.get(station.id) == null) {
					stations.add(station);
				}
			}
		}
		// Replaced before the link table refreshes, because its cells read from this map.
		owner.usersById = stationsById;
		owner.catalogTable.getModel().fireTableDataChanged(stations);
		owner.linkTable.getModel().fireTableDataChanged(links);
	}
}
