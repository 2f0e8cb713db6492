/*
 * Fills the district combo with the geo links found under the link selected in the region combo.
 * The list starts with a null entry. With no MapLinkObject selected, only that entry is set.
 */
package gts.useraccess;

import gts.broker.maps.BMapGeoLink;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class MapGeoLinksLoadSelectedThread extends Thread {

    final RegionalZoneDialog panel;

    MapGeoLinksLoadSelectedThread(RegionalZoneDialog panel) {
	this.panel = panel;
	super();
    }

    public void run() {
	// Resets the dialog's zone list field; the zone combo itself is not refilled by this thread.
	this.panel.zoneItems = new ArrayList();
	List items = new ArrayList();
	items.add(null);
	Object selectedItem = this.panel.regionCombo.getSelectedItem();
	// The null check is redundant with instanceof, and both let the empty item fall through to a
	// list holding just null.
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
	this.panel.districtItems = items;
	this.panel.districtCombo.setObjects(this.panel.districtItems);
	return;
    }

}
