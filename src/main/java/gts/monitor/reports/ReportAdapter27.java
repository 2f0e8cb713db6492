/*
 * Report adapter for the fuel report. It answers id, RFID and serial-number lookups from the
 * monitor's devices, driver catalog and zones manager, converts each match into its broker-side
 * record, and returns null when nothing matches. Fuel station, terminal and fuel type lookups go
 * through the owning panel's CatalogRefresher instead. They return null until that panel has
 * received a LoaderReport_27 result and created the refresher.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.devices.BDevice;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.catalog.FuelType;
import gts.common.device.Device;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class ReportAdapter27 extends ReportAdapterDefault {

  final Report27TableModel owner;

  ReportAdapter27(Report27TableModel owner) {
    this.owner = owner;
  }

  public BDevice getDeviceById(int id) {
    Device device = owner.owner.getMonitor().getDevices().getDevice(id);
    // Returns the BDevice held by the device's record, or null for an unknown id.
    return device != null ? device.getRecord().getBDevice() : null;
  }

  public BDevice getDeviceByAutoRFID(String autoNumber) {
    Device device = owner.owner.getMonitor().getDevices().findDeviceByRfid(autoNumber);
    return device != null ? device.getRecord().getBDevice() : null;
  }

  public BCatalogDriver getCatalogDriverByRFID(String rfidDriver) {
    CatalogDriver driver = owner.owner.getMonitor().getCatalogData().findDriverByRfid(rfidDriver);
    return driver != null ? driver.toBroker() : null;
  }

  public BCatalogFuelStation getCatalogFuelStationById(int id) {
    // A catalog not yet created is treated like a missing station; the terminal and fuel type
    // lookups below do the same.
    FuelStation fuelStation = owner.owner.catalog != null
      ? owner.owner.catalog.findFuelStation(id)
      : null;
    return fuelStation != null ? fuelStation.toBroker() : null;
  }

  public BCatalogFuelTerminal getCatalogFuelTerminalBySerialNumber(String serialNumber) {
    FuelTerminal fuelTerminal = owner.owner.catalog != null
      ? owner.owner.catalog.findFuelTerminalBySerial(serialNumber)
      : null;
    return fuelTerminal != null ? fuelTerminal.toBrokerObject() : null;
  }

  public BCatalogFuelType getCatalogFuelTypeByNumber(int number) {
    FuelType fuelType = owner.owner.catalog != null
      ? owner.owner.catalog.findFuelTypeByNumber(number)
      : null;
    return fuelType != null ? fuelType.toBroker() : null;
  }

  public BZone getZoneById(int id) {
    Zone zone = owner.owner.getMonitor().getZonesManager().getZone(id);
    return zone != null ? zone.getBrokerZone() : null;
  }

  public BZonesProfile getZonesProfileById(int id) {
    ZonesProfile zonesProfile = owner.owner.getMonitor().getZonesManager().getProfile(id);
    return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
  }

}
