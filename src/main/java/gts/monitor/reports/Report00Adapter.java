/*
 * Turns the numeric ids inside Report00 records into broker objects for devices, device groups and
 * catalog entries, looking each one up in the monitor's live device registry and catalog data. It
 * reaches the monitor through the table model it is built with and then through that model's
 * panel. Every lookup returns null when the id is not found, so callers must handle a null result.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report00Adapter extends ReportAdapterDefault
{
  /**
   * The table model that created this adapter; its own owner is the reports panel, which gives
   * access to the monitor and to the report's start date.
   */
  final Report00TableModel owner;
  
  Report00Adapter(Report00TableModel owner)
  {
    this.owner = owner;
  } // Report00Adapter()
  
  @Override
  public BDevice getDeviceById(int deviceId)
  {
    // A device that is not registered in the monitor yields null rather than an exception.
    Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
    return device != null ? device.getRecord().getBDevice() : null;
  } // getDeviceById() 
  
  @Override
  public BDeviceInfo getDeviceInfo(int deviceId, int date)
  {
    // A positive date is decoded through CommonUtils.decodeDate; zero or a negative value falls
    // back to the panel's dateFrom, so records with no date of their own use the report's start
    // date.
    return owner.owner.getMonitor().getDevices().getDeviceInfo(deviceId, date > 0 ? CommonUtils.decodeDate(date) : owner.owner.dateFrom);
  } // getDeviceInfo()
  
  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
  {
    // Resolved in two steps, from device to its group link and then to the group; a missing
    // device, a missing link or an unknown group id each end in null.
    DeviceGroup deviceGroup = null;
    Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
    if(device != null && device.getDeviceGroupLink() != null)
    {
      deviceGroup = owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
  } // getDeviceGroupByDeviceId()
  
  @Override
  public BCatalogCompany getCatalogCompanyById(int catalogCompanyId)
  {
    CatalogCompany catalogCompany = owner.owner.getMonitor().getCatalogData().getCompany(catalogCompanyId);
    return catalogCompany != null ? catalogCompany.toBroker() : null;
  } // getCatalogCompanyById()    
  
  @Override
  public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogDepartmentId)
  {
    CatalogDepartment catalogDepartment = owner.owner.getMonitor().getCatalogData().getDepartment(catalogDepartmentId);
    return catalogDepartment != null ? catalogDepartment.toBroker() : null;
  } // getCatalogCompanyDepartmentById()
  
  @Override
  public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId)
  {
    CatalogVehicle catalogVehicle = owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    // Vehicle groups are reached only through a vehicle's catalogVehicleGroupId, so an unknown
    // vehicle id skips the group lookup entirely.
    CatalogVehicleGroup catalogVehicleGroup = catalogVehicle != null ? owner.owner.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId) : null;
    return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
  } // getCatalogVehicleGroupByCatalogVehicleId()  
  
  @Override
  public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId)
  {
    CatalogVehicle catalogVehicle = owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    return catalogVehicle != null ? catalogVehicle.toBroker() : null;
  } // getCatalogVehicleById() 
    
  
} // class Report00Adapter
