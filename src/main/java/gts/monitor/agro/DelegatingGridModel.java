/*
 * Grid model that takes both its data sources from the owning orders panel: zones from the panel's
 * user session and crops from its order data cache.
 */
package gts.monitor.agro;

import gts.common.agrocache.AgroDataCache;
import gts.common.progress.UserSession;

import java.util.List;

class DelegatingGridModel extends AbstractAgroOrderWorksModel {
	final AgroOrdersPanel2 panel;
	
	DelegatingGridModel(AgroOrdersPanel2 panel, String[] cap, List<?> data) {
		this.panel = panel;
		super(cap, data);
	}

	@Override
	protected UserSession getZones() {
		return panel.getUserSession();
	}

	@Override
	protected AgroDataCache getCrops() {
		return panel.getOrderData();
	}
}
