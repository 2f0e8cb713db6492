/*
 * Searches for geo links whose names match the name filter text and shows them in the top object
 * table. The search runs under the selected subtype, or under the selected type when no subtype is
 * selected. beforeRun clears the selection and shows a single String message row. afterRun clears
 * searchPanel.filterTimer, the same field that SecondTableSearchThread clears.
 */
package app.monitor;

import gts.broker.maps.BMapGeoLink;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class TableSearchThread extends GThread {
    final MapSearchPanel searchPanel;

    TableSearchThread(MapSearchPanel searchPanel, int wait) {
        this.searchPanel = searchPanel;
        super(wait);
	}

	@Override
	public void beforeRun() {
		super.beforeRun();

		List objectsList;
        objectsList = new ArrayList();
		objectsList.add(UIManager.getStrings().get(Integer.valueOf(2314)));

		searchPanel.objectTable.clearSelection();
		searchPanel.objectTable.getModel().fireTableDataChanged(objectsList);
	}

	@Override
	public void run() {
		super.run();

		List objectsList;
		BMapGeoLink[] mglArray;

		// repeat while the filter text changed during the search
		while (!searchPanel.lastNameFilter.equals(searchPanel.nameFilterField.getText())) {

		// The text is stored before the broker call, so text typed while the call runs differs
		// from it and starts another pass.
		searchPanel.lastNameFilter = searchPanel.nameFilterField.getText();

		// get filter state
            long id;
            Object o = searchPanel.subtypeCombo.getSelectedItem();
		if (o == null) {
			o = searchPanel.typeCombo.getSelectedItem();
		}

		id = 0;
		if (o != null && (o instanceof MapLinkObject)) {
			id = ((MapLinkObject) o).getLinkId();
		}

		// The filter is sent lowercased together with the parent link id.
		objectsList = new ArrayList();

		// refresh top table
		mglArray = searchPanel.host.getBroker().searchGeoLinks(
				new Object[] {
					Long.valueOf(id),
					searchPanel.lastNameFilter.toLowerCase()
		});

		// A null or empty result becomes a single String message row instead of an empty table.
		if (mglArray == null || mglArray.length <= 0) {
			objectsList.add(UIManager.getStrings().get(Integer.valueOf(2313)));
		} else {
			for (BMapGeoLink mgl : mglArray) {
				objectsList.add(new MapLinkObject(mgl));
			}
		}

		searchPanel.objectTable.clearSelection();
        searchPanel.objectTable.getModel().fireTableDataChanged(objectsList);
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		searchPanel.filterTimer = null;
	}

}
