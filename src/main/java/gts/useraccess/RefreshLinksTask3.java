/*
 * Reloads all data on the user access zones screen for the root user. It refreshes the zone cache
 * and fetches the root user's profile links and zone links. The available-profiles table gets the
 * profiles that are neither owned by the root user nor already linked, and the link table gets the
 * links. The zone links are stored in the owner's linksById for the zone table to read.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.broker.users.BUserZoneProfileLink;
import gts.common.CommonUtils;
import gts.common.zones.ZonesProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RefreshLinksTask3 extends LoadingTask2 {

	RefreshLinksTask3(UserAccessZonesPanel view) {
		super(view);
	}

	@Override
	public void run() {
		super.run();
		super.owner.zoneCache.refresh(0, true, false, false, false);
		List<BUserZoneProfileLink> linkObjects = new ArrayList<BUserZoneProfileLink>();
		Map<Integer, BUserZoneProfileLink> linkObjectsByZoneIds = new HashMap<Integer, BUserZoneProfileLink>();
		BUserZoneProfileLink[] links = super.owner.session.getZoneProfileLinks(super.owner.rootUser.getId());
		if (links != null && links.length > 0) {
			linkObjects = CommonUtils.getList(links);
			for (BUserZoneProfileLink link : links) {
				// Keyed by profile id, so if two links name the same profile the later one wins in
				// the map while both remain in linkObjects.
				linkObjectsByZoneIds.put(link.zoneProfileId, link);
			}
		}
		List<ZonesProfile> filteredProfiles = new ArrayList<ZonesProfile>();
		for (ZonesProfile profile : (List<ZonesProfile>) super.owner.zoneCache) {
			// A profile is offered for linking only if another user owns it and no existing link
			// points to it.
			if (profile.userId != super.owner.rootUser.getId()) {
				if (linkObjectsByZoneIds.get(profile.id) == null) {
					filteredProfiles.add(profile);
				}
			}
		}
		Map<Integer, BUserZoneLink> userLinks = new HashMap<Integer, BUserZoneLink>();
		BUserZoneLink[] links2 = super.owner.session.getZoneLinks(super.owner.rootUser.getId());
		if (links2 != null && links2.length > 0) {
			for (BUserZoneLink link : links2) {
				userLinks.put(link.zoneId, link);
			}
		}
		// Assigned before the tables are fired, so models that read linksById during repaint see
		// the new links.
		super.owner.linksById = userLinks;
		super.owner.usersZonesTable.getModel().fireTableDataChanged(filteredProfiles);
		// The panel stops listening to link-table selection while that table's data is replaced,
		// so the reload raises no selection events to the panel. It resumes listening afterwards.
		super.owner.usersZonesLinkTable.getSelectionModel().removeListSelectionListener(super.owner);
		super.owner.usersZonesLinkTable.getModel().fireTableDataChanged(linkObjects);
		super.owner.usersZonesLinkTable.getSelectionModel().addListSelectionListener(super.owner);
		// Fired last, after the link table holds its new rows, because zone rows can depend on the
		// links selected there.
		super.owner.zonesLinkTable.getModel().fireTableDataChanged();
	}
}
