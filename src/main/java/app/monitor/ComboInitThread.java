/*
 * Fills the type combo of MapSearchPanel: a blank MapLinkObject first, then one entry per geo link
 * the broker returns for parent id 0 with no text filter. The list is stored in typeItems and
 * given to typeCombo. Afterwards the first loaded type is selected, or the blank entry when the
 * broker returned nothing.
 */
package app.monitor;

import gts.broker.maps.BMapGeoLink;
import gts.client.swing.GThread;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class ComboInitThread extends GThread {
    final MapSearchPanel searchPanel;

    ComboInitThread(MapSearchPanel searchPanel) {
        this.searchPanel = searchPanel;
        super();
	}

	@Override
	public void run() {
		super.run();
		List objectsList;
	    BMapGeoLink[] mglArray;

		objectsList = new ArrayList();
		// The first item is an empty MapLinkObject entry; the first real type is selected when one
		// exists.
		objectsList.add(new MapLinkObject());

		// The array holds the parent link id (0 here) and the text filter, in the same layout the
		// other search threads use.
		mglArray = searchPanel.host.getBroker().searchGeoLinks(
				new Object[] {
						Long.valueOf(0),
						null
				});

		if (mglArray != null && mglArray.length > 0) {
			for (BMapGeoLink mgl : mglArray) {
				objectsList.add(new MapLinkObject(mgl));
			}
		}

		searchPanel.typeItems = objectsList;
		searchPanel.typeCombo.setObjects(searchPanel.typeItems);

		if (searchPanel.typeItems.size() > 1) {
			searchPanel.typeCombo.setSelectedItem(searchPanel.typeItems.get(1));
		} else {
			searchPanel.typeCombo.setSelectedItem(searchPanel.typeItems.get(0));
		}
	}
}
