/*
 * Answers a report's lookups by turning ids and RFID strings into broker objects, reading the
 * monitor caches reached through the owner's report. Every method except getDevice searches a
 * cache and returns null when the search finds nothing. getDevice instead returns the report's own
 * device without a search. The methods override hooks of ReportAdapterDefault, and the adapter
 * keeps no state beyond the owner reference.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class Report05_0Adapter extends ReportAdapterDefault {
   /**
    * Back reference used by every method; all data is reached through ownerPanel.report, so the
    * report must be set before any lookup runs.
    */
   final ReportTableModel05 ownerPanel;

   Report05_0Adapter(ReportTableModel05 ownerPanel) {
      super();
      this.ownerPanel = ownerPanel;
   }

   public BCatalogCauseEvent getCatalogCauseEventById(int catalogCauseEventId) {
      CatalogCauseEventEntity item = ownerPanel.report.getMonitor().getCatalogData().findCauseEvent(catalogCauseEventId);
      return item != null ? item.toBroker() : null;
   }

   public BDevice getDevice() {
      // The report must have a device with a record, because this chain has no null check, unlike
      // the lookups around it.
      return ownerPanel.report.getDevice().getRecord().getBDevice();
   }

   public BDevice getDeviceByAutoRFID(String autoRFID) {
      Device item = ownerPanel.report.getMonitor().getDevices().findDeviceByRfid(autoRFID);
      return item != null ? item.getRecord().getBDevice() : null;
   }

   public BDeviceSensor getDeviceSensorById(int deviceSensorId) {
      DeviceSensor item = ownerPanel.report.getMonitor().getDevices().getSensor(deviceSensorId);
      return item != null ? item.getBrokerSensor() : null;
   }

   public BZonesProfile getZonesProfileById(int zonesProfileId) {
      ZonesProfile item = ownerPanel.report.getMonitor().getZonesManager().getProfile(zonesProfileId);
      return item != null ? item.getBrokerProfile() : null;
   }

   public BZone getZoneById(int zoneId) {
      Zone item = ownerPanel.report.getMonitor().getZonesManager().getZone(zoneId);
      return item != null ? item.getBrokerZone() : null;
   }

   public BRoute getRouteById(int routeId) {
      Route item = ownerPanel.report.getMonitor().getRoutesManager().getRoute(routeId);
      return item != null ? item.getBRoute() : null;
   }

   public BRouteZone getRouteZoneById(int routeZoneId) {
      RouteZone item = ownerPanel.report.getMonitor().getRoutesManager().getRouteZone(routeZoneId);
      return item != null ? item.toBRouteZone() : null;
   }

   public BCatalogDriver getCatalogDriverByRFID(String RFID) {
      CatalogDriver item = ownerPanel.report.getMonitor().getCatalogData().findDriverByRfid(RFID);
      return item != null ? item.toBroker() : null;
   }

   public BAgroEquipment getAgroEquipmentByRFID(String RFID) {
      // Agro equipment is read from the agro data cache, not from the catalog data used for
      // drivers and cause events.
      AgroEquipment item = ownerPanel.report.getMonitor().getAgroData().getEquipmentByRfid(RFID);
      return item != null ? item.toBroker() : null;
   }
}
