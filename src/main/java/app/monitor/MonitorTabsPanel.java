package app.monitor;

import gts.common.catalog2.DeviceTabsPanel;
import gts.common.device.Device;
import gts.common.device.Device2;

/**
 * The catalogs window's content: the fuel stations and fuel types tabs of the monitor's session,
 * finding the devices that stations are placed by among the monitor's devices.
 */
public class MonitorTabsPanel extends DeviceTabsPanel {

    private final MainMonitorPanel monitor;

    public MonitorTabsPanel(MainMonitorPanel monitor) {
        this.monitor = monitor;
        super(monitor.broker, monitor.catalogData, null);
    }

    @Override
    public Device2 findDevice(int id) {
        Device device = monitor.getDevices().getDevice(id);
        return device != null ? device.getRecord() : null;
    }

    @Override
    public Device2 findDevice(Device2 device) {
        return device != null ? findDevice(device.getId()) : null;
    }
}
