/*
 * Declares the lookups a report loader uses to turn keys found in report data into broker objects:
 * devices with their groups, info and sensors, zones, counters and zone profiles, routes with
 * their zones, schedules and schedule links, agro orders, equipment, work types and crops, and
 * catalog entries such as drivers, companies, vehicles and fuel records. Most lookups take an int
 * key, and a few take an RFID, a serial number, a sensor index, an internal number or name, or a
 * mask. ReportAdapterDefault answers every call with null, so callers must handle a null result.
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
 * Интерфейс получения данных для составления отчета ReportLoader
 */
public interface ReportAdapter {
    /**
     * Unlike every other lookup here it takes no key, so which device it returns depends only on
     * the implementation's own state.
     */
    public BDevice getDevice();
    /**
     * Keyed by a device type id rather than a device id, with a mask alongside; getRouteInfo takes
     * the same id-plus-mask pair for routes.
     */
    public BDeviceInfo getDeviceInfo(int catalogDeviceTypeId,int mask);
    public BDevice getDeviceById(int deviceId);
    public BDevice getDeviceByAutoRFID(String autoRFID);
    public BDeviceGroup getDeviceGroupById(int deviceGroupId);
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId);
    public BDeviceSensor getDeviceSensorById(int deviceSensorId);
    /**
     * These are three ways to reach one sensor of a device besides the sensor's own id: by
     * position, by internal number, or by internal name passed as a String.
     */
    public BDeviceSensor getDeviceSensorByDeviceIdAndIndex(int deviceId,int deviceSensorIndex);
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalNumber(int catalogDeviceId,int sensorInternalNumber);
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int catalogDeviceId,String sensorInternalNumber);
    public BZonesProfile getZonesProfileById(int zonesProfileId);
    public BZone getZoneById(int zoneId);
    public BCounter getCounterById(int counterId);
    public BRoute getRouteById(int routeId);
    public BRouteInfo getRouteInfo(int routeId,int mask);
    public BRouteZone getRouteZoneById(int routeZoneId);
    public BRouteSchedule getRouteScheduleById(int routeScheduleId);
    public BRouteScheduleDeviceLink getRouteScheduleDeviceLinkById(int routeScheduleDeviceLinkId);
    public BAgroOrder getAgroOrderById(int agroOrderId);
    public BAgroEquipmentGroup getAgroEquipmentGroupById(int agroEquipmentGroupId);
    /**
     * Returns a name String instead of the group object; getAgroWorkGroupFullName does the same
     * for work groups.
     */
    public String getAgroEquipmentGroupFullName(int agroEquipmentGroupId);
    public BAgroEquipment getAgroEquipmentById(int agroEquipmentId);
    public BAgroEquipment getAgroEquipmentByRFID(String agroEquipmentRfid);
    public BAgroWorkGroup getAgroWorkGroupById(int agroWorkGroupId);
    public String getAgroWorkGroupFullName(int agroWorkGroupId);
    public BAgroWorkType getAgroWorkTypeById(int agroWorkTypeId);
    public BAgroCrop getAgroCropById(int agroCropId);
    public BCatalogSensorGroupLocale getCatalogSensorGroupLocaleById(int catalogSensorGroupLocaleId);
    /**
     * This is the only ById lookup keyed by a String rather than an int.
     */
    public BCatalogSensorLocale getCatalogSensorLocaleById(String catalogSensorLocaleId);
    public BCatalogCauseEvent getCatalogCauseEventById(int catalogCauseEventId);
    public BCatalogDriver getCatalogDriverById(int catalogDriverId);
    public BCatalogDriver getCatalogDriverByRFID(String discRFID);
    public BCatalogObject getCatalogObjectById(int catalogObjectId);
    public BCatalogCompany getCatalogCompanyById(int catalogCompanyId);
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogCompanyDepartmentId);
    public BCatalogVehicle getCatalogVehicleById(int vehicleId);
    public BCatalogVehicleGroup getCatalogVehicleGroupById(int vehicleGroupId);
    /**
     * Resolves a vehicle group from a vehicle id, the catalog counterpart of
     * getDeviceGroupByDeviceId.
     */
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId);
    public BCatalogFuelStation getCatalogFuelStationById(int catalogFuelStationId);
    public BCatalogFuelTerminal getCatalogFuelTerminalById(int catalogFuelTerminalId);
    public BCatalogFuelTerminal getCatalogFuelTerminalBySerialNumber(String catalogFuelTerminalSerialNumber);
    public BCatalogFuelType getCatalogFuelTypeById(int catalogFuelTypeId);
    /**
     * Fuel types can be found by id or by a separate number; both are ints, so passing one in
     * place of the other still compiles.
     */
    public BCatalogFuelType getCatalogFuelTypeByNumber(int catalogFuelTypeNumber);
}
