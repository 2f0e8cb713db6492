/*
 * Gives ReportAdapter a do-nothing implementation: every lookup ignores its arguments and returns
 * null, whether it asks for a device, sensor, zone, route, agro record, catalog entry or name
 * string. A report loader handed this adapter gets null from each query and must cope with that.
 * Because the class is public and not final, a subclass can override just the lookups it serves
 * and inherit null for the rest.
 */
package gts.common.report;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;

/**
 * Has no fields, so its behaviour never changes between calls and one instance can serve any
 * number of callers.
 */
public class ReportAdapterDefault implements ReportAdapter {

    public BDevice getDevice() {
        return null;
    }

    /**
     * Neither the device type id nor the mask is read, so any combination, including zero or
     * negative values, yields null.
     */
    public BDeviceInfo getDeviceInfo(int catalogDeviceTypeId,int mask) {
        return  null;
    }

    public BDevice getDeviceById(int deviceId) {
        return null;
    }

    /**
     * The RFID string is never read, so null, empty or unknown tags all give null; the same holds
     * for getAgroEquipmentByRFID, getCatalogDriverByRFID and getCatalogFuelTerminalBySerialNumber.
     */
    public BDevice getDeviceByAutoRFID(String autoRFID){
        return null;
    }

    /**
     * Both device-group lookups, by device id and by group id, return null, so a device cannot be
     * resolved to a group through this adapter.
     */
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        return null;
    }

    public BDeviceGroup getDeviceGroupById(int deviceGroupId) {
        return null;
    }

    public BDeviceSensor getDeviceSensorById(int deviceSensorId) {
        return null;
    }

    /**
     * All four sensor lookups return null whatever key form is used: sensor id, device plus index,
     * device plus internal number, or device plus internal name.
     */
    public BDeviceSensor getDeviceSensorByDeviceIdAndIndex(int deviceId,int deviceSensorIndex){
        return null;
    }

    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalNumber(int catalogDeviceTypeId,int sensorInternalNumber) {
        return null;
    }

    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int catalogDeviceTypeId,String sensorInternalNumber) {
        return null;
    }

    /**
     * Zone profile, zone and counter lookups return null for any id, zero included.
     */
    public BZonesProfile getZonesProfileById(int zonesProfileId) {
        return null;
    }

    public BZone getZoneById(int zoneId) {
        return null;
    }

    public BCounter getCounterById(int counterId) {
        return null;
    }

    public BRoute getRouteById(int routeId) {
        return null;
    }

    /**
     * The mask is ignored along with the route id.
     */
    public BRouteInfo getRouteInfo(int routeId,int mask) {
        return null;
    }

    public BRouteZone getRouteZoneById(int routeZoneId) {
        return null;
    }

    public BRouteSchedule getRouteScheduleById(int routeScheduleId) {
        return null;
    }

    public BRouteScheduleDeviceLink getRouteScheduleDeviceLinkById(int routeScheduleDeviceLinkId) {
        return null;
    }

    public BAgroOrder getAgroOrderById(int agroOrderId) {
        return null;
    }

    public BAgroEquipmentGroup getAgroEquipmentGroupById(int agroEquipmentGroupId) {
        return null;
    }

    /**
     * Full-name lookups return null rather than an empty string, so concatenating the result into
     * text produces the four letters null.
     */
    public String getAgroEquipmentGroupFullName(int agroEquipmentGroupId) {
        return null;
    }

    public BAgroEquipment getAgroEquipmentById(int agroEquipmentId) {
        return null;
    }

    public BAgroEquipment getAgroEquipmentByRFID(String agroEquipmentRfid) {
        return null;
    }

    public BAgroWorkGroup getAgroWorkGroupById(int agroWorkGroupId) {
        return null;
    }

    public String getAgroWorkGroupFullName(int agroWorkGroupId) {
        return null;
    }

    public BAgroWorkType getAgroWorkTypeById(int agroWorkTypeId) {
        return null;
    }

    public BAgroCrop getAgroCropById(int agroCropId) {
        return null;
    }

    public BCatalogSensorGroupLocale getCatalogSensorGroupLocaleById(int catalogSensorGroupLocaleId) {
        return null;
    }

    /**
     * The sensor locale id is a String here, and any value, null included, gives null.
     */
    public BCatalogSensorLocale getCatalogSensorLocaleById(String catalogSensorLocaleId) {
        return null;
    }

    public BCatalogCauseEvent getCatalogCauseEventById(int catalogCauseEventId) {
        return null;
    }

    public BCatalogDriver getCatalogDriverById(int catalogDriverId) {
        return null;
    }

    public BCatalogDriver getCatalogDriverByRFID(String discRFID){
        return null;
    }

    public BCatalogObject getCatalogObjectById(int catalogObjectId) {
        return null;
    }

    public BCatalogCompany getCatalogCompanyById(int catalogCompanyId){
        return null;
    }

    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogCompanyDepartmentId){
        return null;
    }

    public BCatalogVehicleGroup getCatalogVehicleGroupById(int vehicleGroupId) {
        return null;
    }

    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId) {
        return null;
    }

    public BCatalogVehicle getCatalogVehicleById(int vehicleId) {
        return null;
    }

    public BCatalogFuelStation getCatalogFuelStationById(int catalogFuelStationId){
        return null;
    }

    public BCatalogFuelTerminal getCatalogFuelTerminalById(int catalogFuelTerminalId){
        return null;
    }

    public BCatalogFuelTerminal getCatalogFuelTerminalBySerialNumber(String catalogFuelTerminalSerialNumber){
        return null;
    }

    /**
     * Fuel types are looked up by id or by number, and both forms return null.
     */
    public BCatalogFuelType getCatalogFuelTypeById(int catalogFuelTypeId){
        return null;
    }

    public BCatalogFuelType getCatalogFuelTypeByNumber(int catalogFuelTypeNumber){
        return null;
    }
}
