package stubs.broker;

import gts.broker.BTCommandType_v3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One kind of stored object: its class, the field that keys it, the commands that list, stamp,
 * get, save and remove it, and the fields a list request filters on (in the order the program
 * sends the filter values).
 */
final class Kind {

    static final short NONE = -1;

    final String className;
    final String key;
    final short list;
    final short hash;
    final short get;
    final short set;
    final short del;
    final String[] filter;

    private Class<?> type;
    private boolean resolved;

    private Kind(String className, String key, int list, int hash, int get, int set, int del, String... filter) {
        this.className = "gts.broker." + className;
        this.key = key;
        this.list = (short) list;
        this.hash = (short) hash;
        this.get = (short) get;
        this.set = (short) set;
        this.del = (short) del;
        this.filter = filter;
    }

    /**
     * The class, or null when the program's jar has no such class.
     */
    synchronized Class<?> type() {
        if (!resolved) {
            resolved = true;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        return type;
    }

    String simpleName() {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    @Override
    public String toString() {
        return simpleName();
    }

    // --------------------------------------------------------------------------------------------

    static final List<Kind> ALL;
    private static final Map<Short, Kind> BY_COMMAND = new HashMap<>();
    private static final Map<String, Kind> BY_NAME = new HashMap<>();

    private static Kind k(String className, int list, int hash, int get, int set, int del, String... filter) {
        return new Kind(className, "id", list, hash, get, set, del, filter);
    }

    private static Kind keyed(String className, String key, int list, int hash, int get, int set, int del, String... filter) {
        return new Kind(className, key, list, hash, get, set, del, filter);
    }

    static {
        List<Kind> kinds = new ArrayList<>();
        // accounts: BRoot, BManager and BUser share one id space
        kinds.add(k("users.BRole", BTCommandType_v3.GET_USER_LIST, NONE, NONE, NONE, NONE));
        kinds.add(k("users.BUserLink", BTCommandType_v3.GET_USER_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USER_LINK, BTCommandType_v3.DEL_USER_LINK, "rootId"));
        kinds.add(k("users.BUserDeviceLink", BTCommandType_v3.GET_USERDEVICE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERDEVICE_LINK, BTCommandType_v3.DEL_USERDEVICE_LINK, "userId", "deviceId"));
        kinds.add(k("users.BUserZoneProfileLink", BTCommandType_v3.GET_USERZONESPROFILE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERZONESPROFILE_LINK, BTCommandType_v3.DEL_USERZONESPROFILE_LINK, "userId"));
        kinds.add(k("users.BUserZoneLink", BTCommandType_v3.GET_USERZONE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERZONE_LINK, BTCommandType_v3.DEL_USERZONE_LINK, "userId"));
        kinds.add(k("users.BUserRouteLink", BTCommandType_v3.GET_USERROUTE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERROUTE_LINK, BTCommandType_v3.DEL_USERROUTE_LINK, "userId"));
        kinds.add(k("users.BUserRouteScheduleLink", BTCommandType_v3.GET_USERROUTESCHEDULE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERROUTESCHEDULE_LINK, BTCommandType_v3.DEL_USERROUTESCHEDULE_LINK, "userId"));
        kinds.add(k("users.BUserDeviceGroupLink", BTCommandType_v3.GET_USERDEVICEGROUP_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERDEVICEGROUP_LINK, BTCommandType_v3.DEL_USERDEVICEGROUP_LINK, "userId"));
        kinds.add(k("users.BUserAgroEquipmentGroupLink", BTCommandType_v3.GET_USERAGROEQUIPMENTGROUP_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERAGROEQUIPMENTGROUP_LINK, BTCommandType_v3.DEL_USERAGROEQUIPMENTGROUP_LINK, "userId"));
        kinds.add(k("users.BUserAgroWorkGroupLink", BTCommandType_v3.GET_USERAGROWORKGROUP_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERAGROWORKGROUP_LINK, BTCommandType_v3.DEL_USERAGROWORKGROUP_LINK, "userId"));
        kinds.add(k("users.BUserAgroCropLink", BTCommandType_v3.GET_USERAGROCROP_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERAGROCROP_LINK, BTCommandType_v3.DEL_USERAGROCROP_LINK, "userId"));
        kinds.add(k("users.BUserCatalogVehicleGroupLink", BTCommandType_v3.GET_USERCATALOGVEHICLEGROUP_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGVEHICLEGROUP_LINK, BTCommandType_v3.DEL_USERCATALOGVEHICLEGROUP_LINK, "userId"));
        kinds.add(k("users.BUserCatalogCompanyLink", BTCommandType_v3.GET_USERCATALOGCOMPANY_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGCOMPANY_LINK, BTCommandType_v3.DEL_USERCATALOGCOMPANY_LINK, "userId"));
        kinds.add(k("users.BUserCatalogDriverLink", BTCommandType_v3.GET_USERCATALOGDRIVER_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGDRIVER_LINK, BTCommandType_v3.DEL_USERCATALOGDRIVER_LINK, "userId"));
        kinds.add(k("users.BUserCatalogFuelStationLink", BTCommandType_v3.GET_USERCATALOGFUELSTATION_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGFUELSTATION_LINK, BTCommandType_v3.DEL_USERCATALOGFUELSTATION_LINK, "userId"));
        kinds.add(k("users.BUserCatalogFuelTypeLink", BTCommandType_v3.GET_USERCATALOGFUELTYPE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGFUELTYPE_LINK, BTCommandType_v3.DEL_USERCATALOGFUELTYPE_LINK, "userId"));
        kinds.add(k("users.BUserCatalogObjectLink", BTCommandType_v3.GET_USERCATALOGOBJECT_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERCATALOGOBJECT_LINK, BTCommandType_v3.DEL_USERCATALOGOBJECT_LINK, "userId"));
        kinds.add(k("users.BUserSensorLink", BTCommandType_v3.GET_USERSENSOR_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERSENSOR_LINK, BTCommandType_v3.DEL_USERSENSOR_LINK));
        kinds.add(k("users.BUserBXControllerLink", BTCommandType_v3.GET_USERBXCONTROLLER_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_USERBXCONTROLLER_LINK, BTCommandType_v3.DEL_USERBXCONTROLLER_LINK, "userId"));
        // tariffs and payments
        kinds.add(k("payment.BTariff", BTCommandType_v3.GET_TARIFF_LIST, NONE, NONE, BTCommandType_v3.SET_TARIFF, BTCommandType_v3.DEL_TARIFF));
        kinds.add(k("payment.BTariffPrice", BTCommandType_v3.GET_TARIFF_PRICE_LIST, NONE, NONE, BTCommandType_v3.SET_TARIFF_PRICE, BTCommandType_v3.DEL_TARIFF_PRICE, "tariffId"));
        kinds.add(k("payment.BPayment", BTCommandType_v3.GET_PAYMENT_LIST, NONE, NONE, BTCommandType_v3.SET_PAYMENT, NONE));
        // devices
        kinds.add(k("devices.BDeviceProtocol", BTCommandType_v3.GET_DEVICEPROTOCOL_LIST, NONE, NONE, NONE, NONE));
        kinds.add(k("devices.BDevice", BTCommandType_v3.GET_DEVICE_LIST, BTCommandType_v3.GET_DEVICE_LIST_HASH, BTCommandType_v3.GET_DEVICE, BTCommandType_v3.SET_DEVICE, BTCommandType_v3.DEL_DEVICE, "managerId"));
        kinds.add(keyed("devices.BDeviceInfo", "deviceId", BTCommandType_v3.GET_DEVICEINFO_LIST, NONE, BTCommandType_v3.GET_DEVICEINFO, BTCommandType_v3.SET_DEVICEINFO, NONE, "deviceId"));
        kinds.add(k("devices.BDeviceFuelSetting", NONE, BTCommandType_v3.GET_DEVICEFUELSETTING_HASH, NONE, BTCommandType_v3.SET_DEVICEFUELSETTING, NONE, "deviceId"));
        kinds.add(k("devices.BDeviceGroup", BTCommandType_v3.GET_DEVICEGROUP_LIST, BTCommandType_v3.GET_DEVICEGROUP_LIST_HASH, NONE, BTCommandType_v3.SET_DEVICEGROUP, BTCommandType_v3.DEL_DEVICEGROUP, "userId"));
        kinds.add(k("devices.BDeviceGroupLink", BTCommandType_v3.GET_DEVICEGROUP_LINK_LIST, BTCommandType_v3.GET_DEVICEGROUP_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_DEVICEGROUP_LINK, BTCommandType_v3.DEL_DEVICEGROUP_LINK));
        kinds.add(k("devices.BDeviceSensor", BTCommandType_v3.GET_DEVICESENSOR_LIST, BTCommandType_v3.GET_DEVICESENSOR_LIST_HASH, NONE, BTCommandType_v3.SET_DEVICESENSOR, NONE, "deviceId"));
        kinds.add(k("devices.BDeviceCommand", BTCommandType_v3.GET_DEVICECOMMAND_LIST, BTCommandType_v3.GET_DEVICECOMMAND_LIST_HASH, NONE, NONE, NONE, "deviceId"));
        kinds.add(k("devices.BDeviceCommandProcessing", BTCommandType_v3.GET_DEVICECOMMANDPROCESSING_LIST, NONE, NONE, NONE, NONE, "deviceCommandId"));
        kinds.add(k("devices.BDeviceCommandTask", BTCommandType_v3.GET_DEVICECOMMANDTASK_LIST, NONE, NONE, BTCommandType_v3.SET_DEVICECOMMANDTASK, BTCommandType_v3.DEL_DEVICECOMMANDTASK));
        // catalogs
        kinds.add(k("catalogs.BCatalogSensorGroup", BTCommandType_v3.GET_CATALOG_SENSORGROUP_LIST, NONE, NONE, BTCommandType_v3.SET_CATALOG_SENSORGROUP, BTCommandType_v3.DEL_CATALOG_SENSORGROUP));
        kinds.add(keyed("catalogs.BCatalogSensor", "internalName", BTCommandType_v3.GET_CATALOG_SENSOR_LIST, BTCommandType_v3.GET_CATALOG_SENSOR_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_SENSOR, BTCommandType_v3.DEL_CATALOG_SENSOR));
        kinds.add(k("catalogs.BCatalogVehicleGroup", BTCommandType_v3.GET_CATALOG_VEHICLEGROUP_LIST, BTCommandType_v3.GET_CATALOG_VEHICLEGROUP_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_VEHICLEGROUP, BTCommandType_v3.DEL_CATALOG_VEHICLEGROUP));
        kinds.add(k("catalogs.BCatalogVehicle", BTCommandType_v3.GET_CATALOG_VEHICLE_LIST, BTCommandType_v3.GET_CATALOG_VEHICLE_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_VEHICLE, BTCommandType_v3.DEL_CATALOG_VEHICLE));
        kinds.add(k("catalogs.BCatalogCompany", BTCommandType_v3.GET_CATALOG_COMPANY_LIST, BTCommandType_v3.GET_CATALOG_COMPANY_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_COMPANY, BTCommandType_v3.DEL_CATALOG_COMPANY));
        kinds.add(k("catalogs.BCatalogCompanyDepartment", BTCommandType_v3.GET_CATALOG_COMPANYDEPARTMENT_LIST, BTCommandType_v3.GET_CATALOG_COMPANYDEPARTMENT_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_COMPANYDEPARTMENT, BTCommandType_v3.DEL_CATALOG_COMPANYDEPARTMENT));
        kinds.add(k("catalogs.BCatalogDriver", BTCommandType_v3.GET_CATALOG_DRIVER_LIST, BTCommandType_v3.GET_CATALOG_DRIVER_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_DRIVER, BTCommandType_v3.DEL_CATALOG_DRIVER));
        kinds.add(k("catalogs.BCatalogFuelStation", BTCommandType_v3.GET_CATALOG_FUELSTATION_LIST, BTCommandType_v3.GET_CATALOG_FUELSTATION_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_FUELSTATION, BTCommandType_v3.DEL_CATALOG_FUELSTATION));
        kinds.add(k("catalogs.BCatalogFuelTerminal", BTCommandType_v3.GET_CATALOG_FUELTERMINAL_LIST, BTCommandType_v3.GET_CATALOG_FUELTERMINAL_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_FUELTERMINAL, BTCommandType_v3.DEL_CATALOG_FUELTERMINAL));
        kinds.add(k("catalogs.BCatalogFuelLog", BTCommandType_v3.GET_CATALOG_FUELLOG_LIST, BTCommandType_v3.GET_CATALOG_FUELLOG_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_FUELLOG, BTCommandType_v3.DEL_CATALOG_FUELLOG));
        kinds.add(k("catalogs.BCatalogFuelType", BTCommandType_v3.GET_CATALOG_FUELTYPE_LIST, BTCommandType_v3.GET_CATALOG_FUELTYPE_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_FUELTYPE, BTCommandType_v3.DEL_CATALOG_FUELTYPE));
        kinds.add(k("catalogs.BCatalogObject", BTCommandType_v3.GET_CATALOG_OBJECT_LIST, BTCommandType_v3.GET_CATALOG_OBJECT_LIST_HASH, NONE, BTCommandType_v3.SET_CATALOG_OBJECT, BTCommandType_v3.DEL_CATALOG_OBJECT, "type"));
        kinds.add(k("catalogs.BCatalogCauseEvent", BTCommandType_v3.GET_CATALOG_CAUSEEVENT_LIST, NONE, NONE, BTCommandType_v3.SET_CATALOG_CAUSEEVENT, BTCommandType_v3.DEL_CATALOG_CAUSEEVENT));
        kinds.add(keyed("catalogs.BCatalogCalendar", "day", BTCommandType_v3.GET_CATALOG_CALENDAR_LIST, NONE, NONE, BTCommandType_v3.SET_CATALOG_CALENDAR, BTCommandType_v3.DEL_CATALOG_CALENDAR));
        // media controllers
        kinds.add(k("bx.BBXController", BTCommandType_v3.GET_BX_CONTROLLER_LIST, NONE, BTCommandType_v3.GET_BX_CONTROLLER, BTCommandType_v3.SET_BX_CONTROLLER, BTCommandType_v3.DEL_BX_CONTROLLER));
        kinds.add(k("bx.BBXControllerFile", BTCommandType_v3.GET_BX_CONTROLLER_FILES_LIST, NONE, NONE, BTCommandType_v3.SET_BX_CONTROLLER_FILE, BTCommandType_v3.DEL_BX_CONTROLLER_FILE, "bBXControllerId"));
        // the media on the controllers' disks, listed by Commands
        kinds.add(keyed("bx.BBXMediaDir", "dirFullName", NONE, NONE, NONE, NONE, NONE));
        kinds.add(keyed("bx.BBXMediaFile", "fileName", NONE, NONE, NONE, NONE, NONE));
        // agro
        kinds.add(k("agro.BAgroEquipmentGroup", BTCommandType_v3.GET_AGRO_EQUIPMENTGROUP_LIST, BTCommandType_v3.GET_AGRO_EQUIPMENTGROUP_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_EQUIPMENTGROUP, BTCommandType_v3.DEL_AGRO_EQUIPMENTGROUP));
        kinds.add(k("agro.BAgroEquipment", BTCommandType_v3.GET_AGRO_EQUIPMENT_LIST, BTCommandType_v3.GET_AGRO_EQUIPMENT_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_EQUIPMENT, BTCommandType_v3.DEL_AGRO_EQUIPMENT));
        kinds.add(k("agro.BAgroWorkGroup", BTCommandType_v3.GET_AGRO_WORKGROUP_LIST, BTCommandType_v3.GET_AGRO_WORKGROUP_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_WORKGROUP, BTCommandType_v3.DEL_AGRO_WORKGROUP));
        kinds.add(k("agro.BAgroWorkType", BTCommandType_v3.GET_AGRO_WORKTYPE_LIST, BTCommandType_v3.GET_AGRO_WORKTYPE_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_WORKTYPE, BTCommandType_v3.DEL_AGRO_WORKTYPE));
        kinds.add(k("agro.BAgroWork", BTCommandType_v3.GET_AGRO_WORK_LIST, BTCommandType_v3.GET_AGRO_WORK_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_WORK, BTCommandType_v3.DEL_AGRO_WORK));
        kinds.add(k("agro.BAgroOrder", BTCommandType_v3.GET_AGRO_ORDER_LIST, BTCommandType_v3.GET_AGRO_ORDER_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_ORDER, BTCommandType_v3.DEL_AGRO_ORDER));
        kinds.add(k("agro.BAgroOrderWork", BTCommandType_v3.GET_AGRO_ORDER_WORK_LIST, BTCommandType_v3.GET_AGRO_ORDER_WORK_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_ORDER_WORK, BTCommandType_v3.DEL_AGRO_ORDER_WORK, "agroOrderId"));
        kinds.add(k("agro.BAgroOrderWorkTrans", BTCommandType_v3.GET_AGRO_ORDER_WORK_TRANS_LIST, BTCommandType_v3.GET_AGRO_ORDER_WORK_TRANS_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_ORDER_WORK_TRANS, BTCommandType_v3.DEL_AGRO_ORDER_WORK_TRANS, "agroOrderId"));
        kinds.add(k("agro.BAgroCrop", BTCommandType_v3.GET_AGRO_CROP_LIST, BTCommandType_v3.GET_AGRO_CROP_LIST_HASH, NONE, BTCommandType_v3.SET_AGRO_CROP, BTCommandType_v3.DEL_AGRO_CROP));
        // crop uploads (a harvester's unloading into a truck), listed by reports 29 and 30
        kinds.add(keyed("reports.BReport30", "agroCropUploadId", NONE, NONE, NONE, NONE, NONE));
        // zones and counters
        kinds.add(k("zones.BZonesProfile", BTCommandType_v3.GET_ZONESPROFILE_LIST, BTCommandType_v3.GET_ZONESPROFILE_LIST_HASH, NONE, BTCommandType_v3.SET_ZONESPROFILE, BTCommandType_v3.DEL_ZONESPROFILE));
        kinds.add(k("zones.BZone", BTCommandType_v3.GET_ZONE_LIST, BTCommandType_v3.GET_ZONE_LIST_HASH, NONE, BTCommandType_v3.SET_ZONE, BTCommandType_v3.DEL_ZONE, "agroCropId", "zonesProfileId"));
        kinds.add(k("zones.BZonesProfileDeviceLink", BTCommandType_v3.GET_ZONESPROFILEDEVICE_LINK_LIST, BTCommandType_v3.GET_ZONESPROFILEDEVICE_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK, BTCommandType_v3.DEL_ZONESPROFILEDEVICE_LINK, "zonesProfileId"));
        kinds.add(k("zones.BZoneDeviceLink", BTCommandType_v3.GET_ZONEDEVICE_LINK_LIST, BTCommandType_v3.GET_ZONEDEVICE_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_ZONEDEVICE_LINK, BTCommandType_v3.DEL_ZONEDEVICE_LINK));
        kinds.add(k("zones.BCounter", BTCommandType_v3.GET_COUNTER_LIST, BTCommandType_v3.GET_COUNTER_LIST_HASH, NONE, BTCommandType_v3.SET_COUNTER, BTCommandType_v3.DEL_COUNTER, "zonesProfileId"));
        kinds.add(k("zones.BCounterDeviceLink", BTCommandType_v3.GET_COUNTERDEVICE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_COUNTERDEVICE_LINK, BTCommandType_v3.DEL_COUNTERDEVICE_LINK));
        kinds.add(k("zones.BCounterZoneLink", BTCommandType_v3.GET_COUNTERZONE_LINK_LIST, NONE, NONE, BTCommandType_v3.SET_COUNTERZONE_LINK, BTCommandType_v3.DEL_COUNTERZONE_LINK));
        // routes
        kinds.add(k("routes.BRoute", BTCommandType_v3.GET_ROUTE_LIST, BTCommandType_v3.GET_ROUTE_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTE, BTCommandType_v3.DEL_ROUTE));
        kinds.add(keyed("routes.BRouteInfo", "routeId", BTCommandType_v3.GET_ROUTEINFO_LIST, NONE, BTCommandType_v3.GET_ROUTEINFO, BTCommandType_v3.SET_ROUTEINFO, NONE));
        kinds.add(k("routes.BRouteZone", BTCommandType_v3.GET_ROUTEZONE_LIST, BTCommandType_v3.GET_ROUTEZONE_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTEZONE, BTCommandType_v3.DEL_ROUTEZONE, "routeId"));
        kinds.add(k("routes.BRouteLine", BTCommandType_v3.GET_ROUTELINE_LIST, BTCommandType_v3.GET_ROUTELINE_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTELINE, BTCommandType_v3.DEL_ROUTELINE, "routeId"));
        kinds.add(k("routes.BRouteSchedule", BTCommandType_v3.GET_ROUTESCHEDULE_LIST, BTCommandType_v3.GET_ROUTESCHEDULE_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTESCHEDULE, BTCommandType_v3.DEL_ROUTESCHEDULE, "routeId"));
        kinds.add(k("routes.BRouteScheduleFlight", BTCommandType_v3.GET_ROUTESCHEDULEFLIGHT_LIST, BTCommandType_v3.GET_ROUTESCHEDULEFLIGHT_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTESCHEDULEFLIGHT, BTCommandType_v3.DEL_ROUTESCHEDULEFLIGHT));
        kinds.add(k("routes.BRouteScheduleZoneLink", BTCommandType_v3.GET_ROUTESCHEDULEZONE_LINK_LIST, BTCommandType_v3.GET_ROUTESCHEDULEZONE_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTESCHEDULEZONE_LINK, BTCommandType_v3.DEL_ROUTESCHEDULEZONE_LINK));
        kinds.add(k("routes.BRouteScheduleDeviceLink", BTCommandType_v3.GET_ROUTESCHEDULEDEVICE_LINK_LIST, BTCommandType_v3.GET_ROUTESCHEDULEDEVICE_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTESCHEDULEDEVICE_LINK, BTCommandType_v3.DEL_ROUTESCHEDULEDEVICE_LINK));
        kinds.add(k("routes.BRouteDeviceLink", BTCommandType_v3.GET_ROUTEDEVICE_LINK_LIST, BTCommandType_v3.GET_ROUTEDEVICE_LINK_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTEDEVICE_LINK, BTCommandType_v3.DEL_ROUTEDEVICE_LINK, "routeId"));
        kinds.add(k("routes.BRouteScheduleZone", BTCommandType_v3.GET_ROUTESCHEDULEZONE_LIST, BTCommandType_v3.GET_ROUTESCHEDULEZONE_LIST_HASH, NONE, BTCommandType_v3.SET_ROUTESCHEDULEZONE, BTCommandType_v3.DEL_ROUTESCHEDULEZONE));
        // reports, map
        kinds.add(k("reports.BReportTask", BTCommandType_v3.GET_REPORT_TASK_LIST, BTCommandType_v3.GET_REPORT_TASK_LIST_HASH, NONE, BTCommandType_v3.SET_REPORT_TASK, BTCommandType_v3.DEL_REPORT_TASK));
        kinds.add(k("maps.BMapGeoLink", NONE, NONE, NONE, NONE, NONE));
        ALL = Collections.unmodifiableList(kinds);
        for (Kind kind : ALL) {
            BY_NAME.put(kind.simpleName(), kind);
            for (short command : new short[]{kind.list, kind.hash, kind.get, kind.set, kind.del}) {
                if (command != NONE) {
                    BY_COMMAND.put(command, kind);
                }
            }
        }
    }

    static Kind byCommand(short command) {
        return BY_COMMAND.get(command);
    }

    static Kind byName(String simpleName) {
        return BY_NAME.get(simpleName);
    }

    /**
     * The kind an object is stored as: its class or the nearest superclass with a kind.
     */
    static Kind of(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Kind kind = BY_NAME.get(c.getSimpleName());
            if (kind != null && kind.className.equals(c.getName())) {
                return kind;
            }
        }
        return null;
    }
}
