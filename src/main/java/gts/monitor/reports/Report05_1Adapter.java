/*
 * Resolves the ids, RFIDs and dates that a report row refers to into broker objects, reading the
 * monitor caches through the owner model's panel. Each method is either a single cache lookup
 * converted to its broker form or a two-step chain from a device or vehicle to its group. Apart
 * from getDeviceInfo, each returns null whenever any step finds nothing. Report05_1TableModel
 * creates the adapter, and it holds no state beyond the owner reference.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class Report05_1Adapter extends ReportAdapterDefault {
   /**
    * The adapter reaches the monitor through ownerModel.ownerPanel, and getDeviceInfo also reads
    * the report start date there.
    */
   final Report05_1TableModel ownerModel;

   Report05_1Adapter(Report05_1TableModel ownerModel) {
      super();
      this.ownerModel = ownerModel;
   }

   public BCatalogCauseEvent getCatalogCauseEventById(int catalogCauseEventId) {
      CatalogCauseEventEntity item = ownerModel.ownerPanel.getMonitor().getCatalogData().findCauseEvent(catalogCauseEventId);
      return item != null ? item.toBroker() : null;
   }

   public BDevice getDeviceById(int deviceId) {
      Device item = ownerModel.ownerPanel.getMonitor().getDevices().getDevice(deviceId);
      return item != null ? item.getRecord().getBDevice() : null;
   }

   /**
    * The device cache's answer is returned as is, with no conversion or null guard. For example, a
    * codeTrackDate of 0 or any negative value uses dateFrom, while a positive code is decoded with
    * CommonUtils.decodeDate.
    */
   public BDeviceInfo getDeviceInfo(int deviceId, int codeTrackDate) {
      // without an encoded track date fall back to the report start date
      return ownerModel.ownerPanel.getMonitor().getDevices().getDeviceInfo(deviceId, codeTrackDate > 0 ? CommonUtils.decodeDate(codeTrackDate) : ownerModel.ownerPanel.dateFrom);
   }

   public BDevice getDeviceByAutoRFID(String autoRFID) {
      // Devices are found either by id through getDevice or by auto RFID through findDeviceByRfid;
      // both return the record's BDevice.
      Device item = ownerModel.ownerPanel.getMonitor().getDevices().findDeviceByRfid(autoRFID);
      return item != null ? item.getRecord().getBDevice() : null;
   }

   public BDeviceSensor getDeviceSensorById(int deviceSensorId) {
      DeviceSensor item = ownerModel.ownerPanel.getMonitor().getDevices().getSensor(deviceSensorId);
      return item != null ? item.getBrokerSensor() : null;
   }

   /**
    * Group lookup goes through the device first and then its group link. A missing device, a
    * device with no link or an unknown group id all give null.
    */
   public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
      DeviceGroup result = null;
      Device item = ownerModel.ownerPanel.getMonitor().getDevices().getDevice(deviceId);
      if (item != null && item.getDeviceGroupLink() != null) {
         // The link carries only the group id, so the group itself comes from a second device
         // cache lookup.
         result = ownerModel.ownerPanel.getMonitor().getDevices().getGroup(item.getDeviceGroupLink().deviceGroupId);
      }

      return result != null ? result.getBDeviceGroup() : null;
   }

   public BZonesProfile getZonesProfileById(int zonesProfileId) {
      ZonesProfile item = ownerModel.ownerPanel.getMonitor().getZonesManager().getProfile(zonesProfileId);
      return item != null ? item.getBrokerProfile() : null;
   }

   public BZone getZoneById(int zoneId) {
      Zone item = ownerModel.ownerPanel.getMonitor().getZonesManager().getZone(zoneId);
      return item != null ? item.getBrokerZone() : null;
   }

   public BRoute getRouteById(int routeId) {
      Route item = ownerModel.ownerPanel.getMonitor().getRoutesManager().getRoute(routeId);
      return item != null ? item.getBRoute() : null;
   }

   public BRouteZone getRouteZoneById(int routeZoneId) {
      RouteZone item = ownerModel.ownerPanel.getMonitor().getRoutesManager().getRouteZone(routeZoneId);
      return item != null ? item.toBRouteZone() : null;
   }

   public BCatalogCompany getCatalogCompanyById(int catalogCompanyId) {
      CatalogCompany item = ownerModel.ownerPanel.getMonitor().getCatalogData().getCompany(catalogCompanyId);
      return item != null ? item.toBroker() : null;
   }

   public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogCompanyDepartmentId) {
      CatalogDepartment item = ownerModel.ownerPanel.getMonitor().getCatalogData().getDepartment(catalogCompanyDepartmentId);
      return item != null ? item.toBroker() : null;
   }

   public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
      CatalogVehicle vehicle = ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
      // Vehicle groups are found the same way, through the vehicle's catalogVehicleGroupId; an
      // unknown vehicle skips the group lookup.
      CatalogVehicleGroup result = vehicle != null ? ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId) : null;
      return result != null ? result.toBroker() : null;
   }

   public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId) {
      CatalogVehicle item = ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
      return item != null ? item.toBroker() : null;
   }

   public BCatalogDriver getCatalogDriverByRFID(String driverRFID) {
      // Drivers and agro equipment are both matched by RFID string: drivers in the catalog data
      // and equipment in the agro data.
      CatalogDriver item = ownerModel.ownerPanel.getMonitor().getCatalogData().findDriverByRfid(driverRFID);
      return item != null ? item.toBroker() : null;
   }

   public BAgroEquipment getAgroEquipmentByRFID(String rfid) {
      AgroEquipment item = ownerModel.ownerPanel.getMonitor().getAgroData().getEquipmentByRfid(rfid);
      return item != null ? item.toBroker() : null;
   }
}
