/*
 * Fills the zone combo with the geo links found under the link selected in the district combo. The
 * list always starts with a null entry. With no MapLinkObject selected, no search runs and the
 * zone combo gets only that entry.
 */
package gts.useraccess;

import gts.broker.maps.BMapGeoLink;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class MapGeoLinksLoadFilteredThread extends Thread {

    final RegionalZoneDialog panel;

    MapGeoLinksLoadFilteredThread(RegionalZoneDialog panel) {
	this.panel = panel;
	super();
    }

    public void run() {
	List items = new ArrayList();
	items.add(null);
	Object selectedItem = this.panel.districtCombo.getSelectedItem();
	// The instanceof test also rejects null and the leading null entry, so choosing the empty item
	// clears the zones.
	if (selectedItem != null && selectedItem instanceof MapLinkObject) {
	    BMapGeoLink[] links = this.panel.session.searchGeoLinks(new Object[] { ((MapLinkObject) selectedItem).getLinkId(), null });
	    if (links != null && links.length > 0) {
		BMapGeoLink[] linkArray = links;
		int count = linkArray.length;
		for (int i = 0; i < count; i++) {
		    BMapGeoLink link = linkArray[i];
		    items.add(new MapLinkObject(link));
		}
	    }
	}
	this.panel.zoneItems = items;
	this.panel.zoneCombo.setObjects(this.panel.zoneItems);
	return;
    }

}
