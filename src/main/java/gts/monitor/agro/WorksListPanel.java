/*
 * Works-list tab of AgroOrdersPanel; when its data finishes loading, it updates the parent's
 * transport tab and reloads the AgroOrdersPanel2 tab.
 */
package gts.monitor.agro;

import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog2.AgroEquipmentPanel;

import java.util.List;

class WorksListPanel extends AgroEquipmentPanel{
	final AgroOrdersPanel parent;
	
	WorksListPanel(AgroOrdersPanel parent, AppBrokerConnection broker, AgroDataCache agroData, List list){
		this.parent = parent;
		super(broker, agroData, list);
	}

	@Override
	public void onDataLoaded() {
		// transPanel is assigned after this panel is built, and agroOrderPanel stays null when the
		// session disallows it, so both are checked.
		if (parent.transPanel!=null)
			parent.transPanel.showSelecting(false, false);
		if (parent.agroOrderPanel!=null)
			parent.agroOrderPanel.reload(false, false);
	}

}
