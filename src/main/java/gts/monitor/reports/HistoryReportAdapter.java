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

/**
 * Turns ids from history rows into broker objects through the monitor's caches; any missing link
 * in a chain gives null.
 */
class HistoryReportAdapter
  extends ReportAdapterDefault
{
  final HistoryReportModel owner;
  
  HistoryReportAdapter(HistoryReportModel paramHistoryReportModel)
  {
    this.owner = paramHistoryReportModel;
  }
  
  @Override
  public BDevice getDeviceById(int paramInt)
  {
    Device localDevice = this.owner.owner.getMonitor().getDevices().getDevice(paramInt);
    return localDevice != null ? localDevice.getRecord().getBDevice() : null;
  }
  
  @Override
  public BDeviceInfo getDeviceInfo(int paramInt1, int paramInt2)
  {
    // A date code of 0 or less falls back to the panel's start date, so info is read as of the
    // report start.
    return this.owner.owner.getMonitor().getDevices().getDeviceInfo(paramInt1, paramInt2 > 0 ? 
      CommonUtils.decodeDate(paramInt2) : this.owner.owner.dateFrom);
  }
  
  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int paramInt)
  {
    DeviceGroup localDeviceGroup = null;
    
    Device localDevice = this.owner.owner.getMonitor().getDevices().getDevice(paramInt);
    // A device without loaded info has no group, so null is returned.
    if ((localDevice != null) && (localDevice.getDeviceGroupLink() != null)) {
      localDeviceGroup = this.owner.owner.getMonitor().getDevices().getGroup(localDevice.getDeviceGroupLink().deviceGroupId);
    }
    return localDeviceGroup != null ? localDeviceGroup.getBDeviceGroup() : null;
  }
  
  @Override
  public BCatalogCompany getCatalogCompanyById(int paramInt)
  {
    CatalogCompany localCatalogCompany = this.owner.owner.getMonitor().getCatalogData().getCompany(paramInt);
    return localCatalogCompany != null ? localCatalogCompany.toBroker() : null;
  }
  
  @Override
  public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int paramInt)
  {
    CatalogDepartment localCatalogDepartment = this.owner.owner.getMonitor().getCatalogData().getDepartment(paramInt);
    return localCatalogDepartment != null ? localCatalogDepartment.toBroker() : null;
  }
  
  @Override
  public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int paramInt)
  {
    CatalogVehicle localCatalogVehicle = this.owner.owner.getMonitor().getCatalogData().getVehicle(paramInt);
    
    // The vehicle group is found through the vehicle; an unknown vehicle gives null.
    CatalogVehicleGroup localCatalogVehicleGroup = localCatalogVehicle != null ? this.owner.owner.getMonitor().getCatalogData().getVehicleGroup(localCatalogVehicle.catalogVehicleGroupId) : 
      null;
    return localCatalogVehicleGroup != null ? localCatalogVehicleGroup.toBroker() : null;
  }
  
  @Override
  public BCatalogVehicle getCatalogVehicleById(int paramInt)
  {
    CatalogVehicle localCatalogVehicle = this.owner.owner.getMonitor().getCatalogData().getVehicle(paramInt);
    return localCatalogVehicle != null ? localCatalogVehicle.toBroker() : null;
  }
  
  @Override
  public BZonesProfile getZonesProfileById(int paramInt)
  {
    ZonesProfile localZonesProfile = this.owner.owner.getMonitor().getZonesManager().getProfile(paramInt);
    return localZonesProfile != null ? localZonesProfile.getBrokerProfile() : null;
  }
  
  @Override
  public BZone getZoneById(int paramInt)
  {
    Zone localZone = this.owner.owner.getMonitor().getZonesManager().getZone(paramInt);
    return localZone != null ? localZone.getBrokerZone() : null;
  }
}
