/*
 * Resolves the numeric ids found in report rows into broker-side device, device group, zones
 * profile, zone and counter objects. Each lookup goes from the table model to its report panel and
 * then to that panel's monitor, asks the device list or the zones manager, and converts what it
 * finds. When nothing is found for the id, the result is null rather than an exception.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.zones.AlarmRule;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class ReportDataAdapter3 extends ReportAdapterDefault {
    /**
     * Every lookup goes through this model's reportPanel, so that panel must be set before any
     * lookup runs.
     */
    final ReportTableModel2 tableModel;
    
    ReportDataAdapter3(ReportTableModel2 tableModel) {
        this.tableModel = tableModel;
    }
    
    @Override
    public BDevice getDeviceById(int id) {
        Device d = tableModel.reportPanel.getMonitor().getDevices().getDevice(id);
        return d!=null ? d.getRecord().getBDevice() : null;
    }

    @Override
    public BDeviceGroup getDeviceGroupById(int id) {
        DeviceGroup dg = tableModel.reportPanel.getMonitor().getDevices().getGroup(id);
        return dg!=null ? dg.getBDeviceGroup() : null;
    }

    @Override
    public BZonesProfile getZonesProfileById(int id) {
        ZonesProfile zp = tableModel.reportPanel.getMonitor().getZonesManager().getProfile(id);
        return zp!=null ? zp.getBrokerProfile() : null;
    }

    @Override
    public BZone getZoneById(int id) {
        Zone zone = tableModel.reportPanel.getMonitor().getZonesManager().getZone(id);
        return zone!=null ? zone.getBrokerZone() : null;
    }

    @Override
    public BCounter getCounterById(int id) {
        // The zones manager keeps counters as AlarmRule objects; the broker counter form is taken
        // from the rule that was found.
        AlarmRule counter = tableModel.reportPanel.getMonitor().getZonesManager().getCounter(id);
        return counter!=null ? counter.getBrokerCounter() : null;
    }
}
