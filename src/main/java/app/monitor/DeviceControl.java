package app.monitor;

import gts.common.AppBrokerConnection;
import gts.common.device.DeviceList;

class DeviceControl extends DeviceList {

    final MainMonitorPanel monitor;

    DeviceControl(MainMonitorPanel monitor, AppBrokerConnection broker) {
        super(broker);
        this.monitor = monitor;
    }

    @Override
    public void refreshSensors(int listNumber) {
        // Refresh the sensor catalog before the refresh so the reloaded sensors do not meet old
        // cached entries.
        monitor.catalogData.refreshSensorsAndNotify();
        super.refreshSensors(listNumber);
    }
}
