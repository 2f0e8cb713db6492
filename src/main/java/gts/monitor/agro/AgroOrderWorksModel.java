/*
 * Connects the abstract works model to a panel: on every call, zone lookups come from the
 * monitor's user session and crop lookups from the monitor's order data.
 */
package gts.monitor.agro;

import gts.common.agrocache.AgroDataCache;
import gts.common.progress.UserSession;

import java.util.List;

class AgroOrderWorksModel extends AbstractAgroOrderWorksModel {

    final AgroOrderWorksPanel panel;

    AgroOrderWorksModel(AgroOrderWorksPanel panel, String[] headerNames, List dataList) {
        this.panel = panel;
        super(headerNames, dataList);
    }

    @Override
    protected UserSession getZones() {
        return panel.monitor.getUserSession();
    }

    @Override
    protected AgroDataCache getCrops() {
        return panel.monitor.getOrderData();
    }


}
