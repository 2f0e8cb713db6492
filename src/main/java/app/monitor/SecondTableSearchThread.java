/*
 * Fills the bottom parameter table with the children of the link selected in the top table,
 * filtered by the parameter filter text. beforeRun first shows a single String message row. run
 * replaces it with the results, or with another String row when nothing is found. afterRun clears
 * searchPanel.filterTimer.
 */
package app.monitor;

import gts.broker.maps.BMapGeoLink;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.map.MapLinkObject;

import java.util.ArrayList;
import java.util.List;

class SecondTableSearchThread extends GThread {
    final MapSearchPanel searchPanel;

    SecondTableSearchThread(MapSearchPanel searchPanel, int wait) {
        this.searchPanel = searchPanel;
        super(wait);
	}

	@Override
	public void beforeRun() {
		super.beforeRun();

		List objectsList;

		objectsList = new ArrayList();
		objectsList.add(UIManager.getStrings().get(Integer.valueOf(2314)));

		searchPanel.paramTable.clearSelection();
		searchPanel.paramTable.getModel().fireTableDataChanged(objectsList);
	}

	@Override
	public void run() {
		super.run();

		List objectsList;
		BMapGeoLink[] mglArray;

		Object o;

		// get top table selection
        o = searchPanel.objectTable.getModel().getDataSelectedRow();
        // When no MapLinkObject is selected, for example when a message row is selected, the table
        // keeps the row from beforeRun.
        if (o == null || !(o instanceof MapLinkObject)) {
        	return;
        }

        // get filter state
        while (!searchPanel.lastParamFilter.equals(searchPanel.paramFilterField.getText())) {

		searchPanel.lastParamFilter = searchPanel.paramFilterField.getText();

		objectsList = new ArrayList();

		// refresh bottom table
		mglArray = searchPanel.host.getBroker().searchGeoLinks(
				new Object[] {
					Long.valueOf(((MapLinkObject) o).getLinkId()),
					searchPanel.lastParamFilter.toLowerCase()
		});

		if (mglArray == null || mglArray.length <= 0) {
			objectsList.add(UIManager.getStrings().get(Integer.valueOf(2313)));
		} else {
			for (BMapGeoLink mgl : mglArray) {
				objectsList.add(new MapLinkObject(mgl));
			}
		}

		searchPanel.paramTable.getModel().fireTableDataChanged(objectsList);
		}

	}

	@Override
	public void afterRun() {
		super.afterRun();

		searchPanel.filterTimer = null;
	}

}
