/*
 * Resolves zone profile, zone and device group ids for Report 32_13 rows into broker objects,
 * using the monitor's zones manager and device registry. It reaches them through the table model
 * and then its Report32_13Panel. An unknown id gives null.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.device.DeviceGroup;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report32_13Adapter extends ReportAdapterDefault
{
  final Report32_13TableModel owner;
  
  Report32_13Adapter(Report32_13TableModel owner)
  {
    this.owner = owner;
  } // Report32_13Adapter()
  
  @Override
  public BZonesProfile getZonesProfileById(int zonesProfileId)
  {
    // Profiles and zones both come from the zones manager, while device groups (below) come from
    // the device registry.
    ZonesProfile zonesProfile = owner.owner.getMonitor().getZonesManager().getProfile(zonesProfileId);
    return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
  } // getZonesProfileById() 
  
  @Override
  public BZone getZoneById(int zoneId)
  {
    Zone zone = owner.owner.getMonitor().getZonesManager().getZone(zoneId);
    return zone != null ? zone.getBrokerZone() : null;
  } // getZoneById() 
                
  @Override
  public BDeviceGroup getDeviceGroupById(int deviceGroupId)
  {
    DeviceGroup deviceGroup = owner.owner.getMonitor().getDevices().getGroup(deviceGroupId);
    return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
  } // getDeviceGroupById()    
  
} // class Report32_13Adapter
