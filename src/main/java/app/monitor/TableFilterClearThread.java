/*
 * Clears the name filter and reloads the top object table with all geo links under the selected
 * subtype, or under the selected type when no subtype is chosen.
 */
package app.monitor;

import gts.broker.maps.BMapGeoLink;
import gts.client.swing.GThread;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class TableFilterClearThread extends GThread {
	final MapSearchPanel searchPanel;

	TableFilterClearThread(MapSearchPanel searchPanel) {
		this.searchPanel = searchPanel;
		super();
	}

	@Override
	public void run() {
		super.run();

		List objectsList;
		BMapGeoLink[] mglArray;

		// get filter state
        long id;
        Object o = searchPanel.subtypeCombo.getSelectedItem();
		if (o == null) {
			o = searchPanel.typeCombo.getSelectedItem();
		}

        id = 0;
        if (o != null && (o instanceof MapLinkObject)) {
            id = ((MapLinkObject)o).getLinkId();
        }

        objectsList = new ArrayList();

		// Setting lastNameFilter to the same text as the field stops a TableSearchThread's loop
		// from searching again for the cleared text.
		searchPanel.lastNameFilter = "";
		searchPanel.nameFilterField.setText(searchPanel.lastNameFilter);

		// refresh top table
		mglArray = searchPanel.host.getBroker().searchGeoLinks(Long.valueOf(id));

		// An empty or null result leaves the table empty, with no message row.
		if (mglArray != null && mglArray.length > 0) {
			for (BMapGeoLink mgl : mglArray) {
				objectsList.add(new MapLinkObject(mgl));
			}
		}

		searchPanel.objectTable.clearSelection();
		searchPanel.objectTable.getModel().fireTableDataChanged(objectsList);
	}
}
