/*
 * Orders-list tab of AgroOrdersPanel; when its data finishes loading, it calls showPanel(false) on
 * the parent's works tab.
 */
package gts.monitor.agro;

import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog2.AgroWorkGroupsTypesPanel;

import java.util.List;

 class OrdersListPanel extends AgroWorkGroupsTypesPanel{
	final AgroOrdersPanel parent;
	
	OrdersListPanel(AgroOrdersPanel parent, AppBrokerConnection broker, AgroDataCache agroData, List list){
		super(broker, agroData, list);
		this.parent = parent;
	}

	@Override
	public void onDataLoaded() {
		// worksPanel is assigned only after this panel is built, so it can still be null here.
		if (parent.worksPanel!=null)
			parent.worksPanel.showPanel(false);
	}

}
