/*
 * Turns the numeric ids in history report rows into broker objects by looking them up in the
 * monitor's already loaded devices, catalog data and zones. Every lookup goes from the model to
 * its owning panel, then to that panel's monitor, and returns null when the lookup finds nothing.
 * HistoryReportModel creates a new instance each time instanceReportAdapter is called.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class HistoryReportAdapter
  extends ReportAdapterDefault
{
  /**
   * The model this adapter serves; owner.owner is the HistoryReportPanel whose monitor and start
   * date every lookup uses.
   */
  final HistoryReportModel owner;
  
  HistoryReportAdapter(HistoryReportModel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public BDevice getDeviceById(int deviceId)
  {
    Device device = this.owner.owner.getMonitor().getDevices().getDevice(deviceId);
    return device != null ? device.getRecord().getBDevice() : null;
  }
  
  @Override
  public BDeviceInfo getDeviceInfo(int deviceId, int dateCode)
  {
    // A positive dateCode is decoded to a date. Zero or a negative code falls back to the panel's
    // report start date, so a row without a date still gets the info valid at the start of the
    // range.
    return this.owner.owner.getMonitor().getDevices().getDeviceInfo(deviceId, dateCode > 0 ? 
      CommonUtils.decodeDate(dateCode) : this.owner.owner.dateFrom);
  }
  
  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
  {
    DeviceGroup deviceGroup = null;
    
    Device device = this.owner.owner.getMonitor().getDevices().getDevice(deviceId);
    // A device without a group link yields null and no group lookup is made.
    if ((device != null) && (device.getDeviceGroupLink() != null)) {
      deviceGroup = this.owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
  }
  
  @Override
  public BCatalogCompany getCatalogCompanyById(int companyId)
  {
    CatalogCompany company = this.owner.owner.getMonitor().getCatalogData().getCompany(companyId);
    return company != null ? company.toBroker() : null;
  }
  
  @Override
  public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int departmentId)
  {
    CatalogDepartment department = this.owner.owner.getMonitor().getCatalogData().getDepartment(departmentId);
    return department != null ? department.toBroker() : null;
  }
  
  @Override
  public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId)
  {
    // This takes two steps: the vehicle supplies its catalogVehicleGroupId, which is then looked
    // up. A missing vehicle or a missing group gives null.
    CatalogVehicle vehicle = this.owner.owner.getMonitor().getCatalogData().getVehicle(vehicleId);
    
    CatalogVehicleGroup vehicleGroup = vehicle != null ? this.owner.owner.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId) : 
      null;
    return vehicleGroup != null ? vehicleGroup.toBroker() : null;
  }
  
  @Override
  public BCatalogVehicle getCatalogVehicleById(int vehicleId)
  {
    CatalogVehicle vehicle = this.owner.owner.getMonitor().getCatalogData().getVehicle(vehicleId);
    return vehicle != null ? vehicle.toBroker() : null;
  }
  
  @Override
  public BZonesProfile getZonesProfileById(int profileId)
  {
    // Zones come from the monitor's zones manager, which the panel refreshes each time a report
    // value is added.
    ZonesProfile profile = this.owner.owner.getMonitor().getZonesManager().getProfile(profileId);
    return profile != null ? profile.getBrokerProfile() : null;
  }
  
  @Override
  public BZone getZoneById(int zoneId)
  {
    Zone zone = this.owner.owner.getMonitor().getZonesManager().getZone(zoneId);
    return zone != null ? zone.getBrokerZone() : null;
  }
}
