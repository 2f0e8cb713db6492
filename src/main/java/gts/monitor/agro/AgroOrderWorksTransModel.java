/*
 * Binds the work-entry table to its panel; the crop catalogue is fetched from the parent panel's
 * order data on every call, so lookups follow whatever that returns at display time.
 */
package gts.monitor.agro;

import gts.common.agrocache.AgroDataCache;

import java.util.List;

class AgroOrderWorksTransModel extends AgroOrderWorksTableModel{
    final AgroOrderWorksTransPanel panel;
    //****************************************	
    AgroOrderWorksTransModel(AgroOrderWorksTransPanel panel, String[] headerNames, List dataList) {
	this.panel = panel;
	super(headerNames, dataList);
    }

    @Override
    protected AgroDataCache getCropDictionary() {
	return panel.parentPanel.getOrderData();
    }
}
