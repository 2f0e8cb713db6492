/*
 * Reloads the subtype combo for the selected type: a null first entry, then the geo links under
 * the type's link id. It then calls searchPanel.actionPerformed with subtypeCombo as the source,
 * so the panel reacts as it would to a user changing the subtype.
 */
package app.monitor;

import gts.broker.maps.BMapGeoLink;
import gts.client.swing.GThread;
import gts.common.map.MapLinkObject;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

class RouteComboRefreshThread extends GThread {
    final MapSearchPanel searchPanel;

    RouteComboRefreshThread(MapSearchPanel searchPanel) {
        this.searchPanel = searchPanel;
        super();
	}

	@Override
	public void run() {
		super.run();
		List objectsList;
	    BMapGeoLink[] mglArray;
	    Object o;
        long id;

		objectsList = new ArrayList();
		objectsList.add(null);

		o = searchPanel.typeCombo.getSelectedItem();
		id = 0;
		if (o != null && (o instanceof MapLinkObject)) {
			id = ((MapLinkObject)o).getLinkId();
		}

		// When no MapLinkObject is selected, or its link id is 0, the list keeps only the null
		// entry and the broker is not called.
		if (id != 0) {
			mglArray = searchPanel.host.getBroker().searchGeoLinks(
					new Object[] {
						Long.valueOf(id),
						null
					});

			if (mglArray != null && mglArray.length > 0) {
				for (BMapGeoLink mgl : mglArray) {
					objectsList.add(new MapLinkObject(mgl));
				}
			}
		}
		searchPanel.subtypeItems = objectsList;
		searchPanel.subtypeCombo.setObjects(searchPanel.subtypeItems);
		searchPanel.actionPerformed(new ActionEvent(searchPanel.subtypeCombo, 0, null));
	}
}
