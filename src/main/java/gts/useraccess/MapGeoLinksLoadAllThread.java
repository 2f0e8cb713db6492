/*
 * Fills the region combo of a RegionalZoneDialog from a geo-link search that passes 0L as the
 * first criterion. The list starts with a null entry, followed by a MapLinkObject for each link
 * found. An empty or null result leaves only the null entry.
 */
package gts.useraccess;

import gts.broker.maps.BMapGeoLink;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class MapGeoLinksLoadAllThread extends Thread {

    final RegionalZoneDialog panel;

    MapGeoLinksLoadAllThread(RegionalZoneDialog panel) {
	this.panel = panel;
	super();
    }

    public void run() {
	List items = new ArrayList();
	// The leading null stays first even when the search returns nothing.
	items.add(null);
	BMapGeoLink[] links = this.panel.session.searchGeoLinks(new Object[] { 0L, null });
	if (links != null && links.length > 0) {
	    BMapGeoLink[] linkArray = links;
	    int count = linkArray.length;
	    for (int i = 0; i < count; i++) {
		BMapGeoLink link = linkArray[i];
		items.add(new MapLinkObject(link));
	    }
	}
	this.panel.regionItems = items;
	this.panel.regionCombo.setObjects(this.panel.regionItems);
	return;
    }

}
