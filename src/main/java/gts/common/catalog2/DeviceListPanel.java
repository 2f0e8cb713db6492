/*
 * A catalog panel that answers both findDevice lookups by asking the DeviceTabsPanel passed as
 * outer; DeviceTabsPanel creates it with itself as both outer and owner.
 */
package gts.common.catalog2;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device2;

class DeviceListPanel extends CatalogPanel {

    final DeviceTabsPanel outer;

    DeviceListPanel(DeviceTabsPanel outer,
            AppBrokerConnection session,
            CatalogRefresher source,
            DeviceTabsPanel owner) {
        this.outer = outer;
        super(session, source, owner);
    }//DeviceListPanel

    @Override
    public Device2 findDevice(int id) {
        return outer.findDevice(id);
    }//findDevice

    @Override
    public Device2 findDevice(Device2 device) {
        return outer.findDevice(device);
    }//findDevice
};
