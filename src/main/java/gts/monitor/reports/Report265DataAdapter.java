/*
 * Turns ids from report 26.5 into broker objects by looking them up in the monitor's device
 * registry and catalog data. The monitor is reached through the model's owning panel. Each lookup
 * returns null instead of throwing when the id, or a link along the way, finds nothing.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report265DataAdapter
  extends ReportAdapterDefault
  {
    final Report265Model owner;

    Report265DataAdapter( Report265Model _owner )
      {
        super();
        owner = _owner;
      }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId( int _deviceId )
      {
        DeviceGroup result = null;
        // The group is reached in two steps, through the device and then its group link. A device
        // with no link, or a link whose group id finds no group, gives null.
        Device d = owner.owner.getMonitor().getDevices().getDevice(_deviceId);

        if( d != null && d.getDeviceGroupLink() != null )
          result = owner.owner.getMonitor().getDevices().getGroup(d.getDeviceGroupLink().deviceGroupId);

        return ( result != null ) ? result.getBDeviceGroup() : null;
      }

    @Override
    public BDevice getDeviceById( int _id )
      {
        Device d = owner.owner.getMonitor().getDevices().getDevice(_id);
        // An unknown device id gives null; a found device is converted through its record.
        return d != null ? d.getRecord().getBDevice() : null;
      }

    @Override
    public BCatalogCompany getCatalogCompanyById( int _id )
      {
        // Catalog entries convert themselves with toBroker, and a missing company gives null.
        CatalogCompany cc = owner.owner.getMonitor().getCatalogData().getCompany(_id);
        return cc != null ? cc.toBroker() : null;
      }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById( int _id )
      {
        CatalogDepartment d = owner.owner.getMonitor().getCatalogData().getDepartment(_id);
        return d != null ? d.toBroker() : null;
      }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId( int _id )
      {
        CatalogVehicleGroup result = null;
        // The vehicle group is found from the catalog vehicle's own group id. An unknown vehicle
        // id and an unknown group id both end in null.
        CatalogVehicle cv = owner.owner.getMonitor().getCatalogData().getVehicle(_id);

        if( cv != null )
          result = owner.owner.getMonitor().getCatalogData().getVehicleGroup(cv.catalogVehicleGroupId);

        return ( result != null ) ? result.toBroker() : null;
      }

    @Override
    public BCatalogVehicle getCatalogVehicleById( int _id )
      {
        CatalogVehicle cv = owner.owner.getMonitor().getCatalogData().getVehicle(_id);
        return cv != null ? cv.toBroker() : null;
      }
  }
