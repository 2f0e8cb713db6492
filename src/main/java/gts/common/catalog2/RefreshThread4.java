/*
 * Background task behind CatalogSensorGroupsPanel.refresh(true): its run calls GThread's run, then
 * the panel's loadData.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class RefreshThread4 extends GThread {

    final CatalogSensorGroupsPanel panel;

    RefreshThread4(CatalogSensorGroupsPanel panel) {

        this.panel = panel;
        super();
    }

    @Override
    public void run() {
        super.run();

        panel.loadData();
    }
}
