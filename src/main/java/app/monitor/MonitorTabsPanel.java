package app.monitor;

import gts.common.catalog2.DeviceTabsPanel;
import gts.common.device.Device;
import gts.common.device.Device2;

/**
 * The catalogs window's content: the fuel stations and fuel types tabs of the monitor's session,
 * picking the devices that stations are placed by among the monitor's devices.
 */
public class MonitorTabsPanel extends DeviceTabsPanel {

    private final MainMonitorPanel monitor;

    public MonitorTabsPanel(MainMonitorPanel monitor) {
        // Set before super, so findDevice finds monitor if the superclass calls it while building.
        this.monitor = monitor;
        super(monitor.broker, monitor.catalogData, null);
    }

    @Override
    public Device2 findDevice(int id) {
        Device device = monitor.getDevices().getDevice(id);
        // null when the monitor has no device with this id.
        return device != null ? device.getRecord() : null;
    }

    @Override
    public Device2 findDevice(Device2 device) {
        Device2 r = device;
        DeviceSelector deviceSelector = monitor.getTrackerControl();
        // Without a tracker control the given device is returned unchanged.
        if (deviceSelector != null) {
            // Preselect the current device, or nothing if none is set.
            deviceSelector.selectIdsInMode(device != null ? new int[]{device.getId()} : null, -1);
            String action = deviceSelector.showInMode(0);
            // Only an OK result can change the answer.
            if (action != null && action.equals("ACTION_OK")) {
                java.util.List selection = deviceSelector.getSelection(-1);
                // the last selected device wins; with none picked the given device stays
                r = !selection.isEmpty() ? ((Device) selection.get(selection.size() - 1)).getRecord() : device;
            }
        }
        return r;
    }
}
