package stubs.broker;

import gts.broker.BJSONMap;
import gts.broker.BMessage;
import gts.broker.BTCommandType_v3;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.agro.BAgroOrderWorkCloseAreaSpecified;
import gts.broker.bx.BBXController;
import gts.broker.bx.BBXControllerFile;
import gts.broker.catalogs.BCatalogSensor;
import gts.broker.catalogs.BCatalogSensorGroup;
import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroupLink;
import gts.broker.devices.BDeviceCommandProcessing;
import gts.broker.devices.BDeviceCountersValues;
import gts.broker.devices.BDeviceSensor;
import gts.broker.events.BEventUnconfirmed;
import gts.broker.events.BEventZone;
import gts.broker.location.BLocation;
import gts.broker.maps.BMapGeoLink;
import gts.broker.maps.BMapTiles;
import gts.broker.maps.BMapTilesVer;
import gts.broker.payment.BPayment;
import gts.broker.reports.BReportConnectUser;
import gts.broker.routes.BRouteFlightConfirm;
import gts.broker.routes.BRouteZone;
import gts.broker.users.BManager;
import gts.broker.users.BRole;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.broker.users.BUserBXControllerLink;
import gts.broker.zones.BZone;
import gts.broker.zones.BZoneKML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * What the stand-in answers to each command of a logged-in account.
 *
 * <p>Most commands go to the store by their {@link Kind}: a GET_..._LIST lists (filtered by the
 * values the program sends), a ..._HASH gives the kind's change stamp, a SET_ stores (a new id for
 * id 0) or applies a holder of ids to the stored objects, a DEL_ removes by id. The rest is worked
 * out here: last positions, zones of a point, lengths and areas, geo links, map tiles, device
 * commands (recorded and acknowledged; there is no device), and the reports ({@link Reports}).
 */
final class Commands {

    private static final Logger LOG = Logger.getLogger(Commands.class.getName());

    /** Text "error:N" of the error messages; the program shows its string 1000+N. */
    static final int ERROR_LOGIN = 1;
    static final int ERROR_NOT_SUPPORTED = 2;
    static final int ERROR_NOT_FOUND = 3;
    /** The account's access period (accessTo) has ended. */
    static final int ERROR_EXPIRED = 4;

    /** The settings a link to a media controller can give; a root has them all. */
    private static final String[] CONTROLLER_ACCESS = {"edit", "select_zones", "files", "files_edit", "designer",
        "designer_panel_1_edit", "designer_panel_2_edit", "designer_panel_3_edit", "designer_panel_4_edit", "designer_panel_back_edit"};

    /** SET_ commands that save holders of another kind's objects. */
    private static final Map<Short, String> HOLDER_KINDS = new HashMap<>();

    static {
        for (short command : new short[]{BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_ENTER_ON, BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_EXIT_ON,
            BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_ENTER_ALARM, BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_EXIT_ALARM,
            BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_ENTER_POPUP, BTCommandType_v3.SET_ZONESPROFILEDEVICE_LINK_EXIT_POPUP}) {
            HOLDER_KINDS.put(command, "BZonesProfileDeviceLink");
        }
        HOLDER_KINDS.put(BTCommandType_v3.SET_USERDEVICE_LINK_PAYMENT, "BUserDeviceLink");
        HOLDER_KINDS.put(BTCommandType_v3.SET_USERDEVICE_LINK_PAYMENT_SIM_SUPPORT, "BUserDeviceLink");
        HOLDER_KINDS.put(BTCommandType_v3.SET_ROOT, "BRole");
        HOLDER_KINDS.put(BTCommandType_v3.SET_MANAGER, "BRole");
        HOLDER_KINDS.put(BTCommandType_v3.SET_USER, "BRole");
    }

    private final Store store;
    private final Reports reports;
    private final AppFiles appFiles;
    /** Logins and logouts, for GET_REPORT_CONNECT_USER. */
    private final List<BReportConnectUser> connections = new CopyOnWriteArrayList<>();
    /** Ids of the zone events worked out from the points, by "device|zone|point"; and those confirmed. */
    private final Map<String, Integer> zoneEventIds = new HashMap<>();
    private final Set<Integer> confirmedZoneEvents = new HashSet<>();
    /** Other commands that reach no device: resets, images, uploads. */
    private final List<String> journal = new CopyOnWriteArrayList<>();

    Commands(Store store, AppFiles appFiles) {
        this.store = store;
        this.reports = new Reports(store, this);
        this.appFiles = appFiles;
        // the seeded zones' areas, as a save works them out
        for (Object zone : store.list(Kind.byName("BZone"))) {
            ((BZone) zone).area = zoneArea((BZone) zone);
        }
    }

    Store store() {
        return store;
    }

    List<String> journal() {
        return journal;
    }

    // --------------------------------------------------------------------------------------------
    // Accounts
    // --------------------------------------------------------------------------------------------

    /**
     * The stored account of a name, or null.
     */
    BRole account(String name) {
        for (Object row : store.list(Kind.byName("BRole"))) {
            if (name != null && name.equals(((BRole) row).name)) {
                return (BRole) row;
            }
        }
        return null;
    }

    BReportConnectUser connected(BRole account, String address) {
        BReportConnectUser connection = new BReportConnectUser(account.id, Times.now(), 0, address);
        connections.add(connection);
        return connection;
    }

    // --------------------------------------------------------------------------------------------

    Object handle(BRole account, byte lng, short command, Object parametres) {
        switch (command) {
            case BTCommandType_v3.GET_USER: {
                // the role carries the server's clock (tariffs in force, payment notices)
                BRole role = (BRole) store.get(Kind.byName("BRole"), account.id);
                if (role != null) {
                    role.serverTime = Times.now();
                }
                return role;
            }
            case BTCommandType_v3.GET_GTS_SERVER_VERSION:
                return "stand-in";
            case BTCommandType_v3.GET_APP_FILES_WITHOUT_DATA:
                return appFiles.list((Byte) parametres);
            case BTCommandType_v3.GET_APP_FILE:
                return appFiles.file((Byte) ((Object[]) parametres)[0], (String) ((Object[]) parametres)[1]);
            case BTCommandType_v3.GET_USER_LIST:
                return users(parametres);
            case BTCommandType_v3.DEL_ROOT:
            case BTCommandType_v3.DEL_MANAGER:
            case BTCommandType_v3.DEL_USER:
                return delete(Kind.byName("BRole"), parametres);
            case BTCommandType_v3.GET_DEVICE_LIST_HASH:
                stopTimes();
                break;
            case BTCommandType_v3.GET_DEVICE_LIST:
                stopTimes();
                return Store.toArray(Kind.byName("BDevice"), visibleDevices(account, parametres));
            case BTCommandType_v3.GET_LOCATION_LIST:
                return locations(account, parametres);
            case BTCommandType_v3.GET_LOCATION_LIST_HASH:
                return locationsStamp(account);
            case BTCommandType_v3.GET_ZONE_IDS_SECURITY:
                return zonesAt(parametres);
            case BTCommandType_v3.GET_DEVICEFUELSETTING:
                return fuelSettings(parametres);
            case BTCommandType_v3.GET_INIT_DEVICESENSOR_LIST:
                return initialSensors(parametres);
            case BTCommandType_v3.GET_CATALOG_SENSOR_LIST:
                return (parametres instanceof Byte) ? sensorLocales((Byte) parametres) : list(Kind.byName("BCatalogSensor"), parametres);
            case BTCommandType_v3.GET_CATALOG_SENSORGROUP_LIST:
                return (parametres instanceof Byte) ? sensorGroupLocales((Byte) parametres) : list(Kind.byName("BCatalogSensorGroup"), parametres);
            case BTCommandType_v3.GET_DEVICECOUNTERSVALUES:
                return countersValues(account, parametres);
            case BTCommandType_v3.GET_DEVICEFUELTANKSVALUES:
                return reports.tanksValues(account);
            case BTCommandType_v3.GET_BX_CONTROLLER_LIST:
                return controllers(account, null);
            case BTCommandType_v3.GET_BX_CONTROLLER: {
                BBXController[] controllers = controllers(account, values(parametres).length > 0 ? values(parametres)[0] : null);
                return controllers.length > 0 ? controllers[0] : null;
            }
            case BTCommandType_v3.GET_BX_MEDIA_DIRS_LIST:
                return Store.toArray(Kind.byName("BBXMediaDir"), media(Kind.byName("BBXMediaDir"), parametres));
            case BTCommandType_v3.GET_BX_MEDIA_FILES_LIST:
                return Store.toArray(Kind.byName("BBXMediaFile"), media(Kind.byName("BBXMediaFile"), parametres));
            case BTCommandType_v3.SET_DEVICECOMMANDPROCESSING:
                return sendDeviceCommands(account, parametres);
            case BTCommandType_v3.RESET_COUNTER_ACCUM_CICADA:
            case BTCommandType_v3.SEND_MAP_IMAGE:
                return record(account, command, parametres);
            case BTCommandType_v3.SET_AGRO_CROP_UPLOAD:
                record(account, command, parametres);
                return reports.confirmCropDownload(account,
                        parametres instanceof BAgroCropUploadDeviceIdDownload ? (BAgroCropUploadDeviceIdDownload) parametres : null);
            case BTCommandType_v3.GET_UNCONFIRM_EVENT_LIST:
                return unconfirmedEvents(account).toArray(new BEventUnconfirmed[0]);
            case BTCommandType_v3.GET_UNCONFIRM_EVENT_LIST_HASH:
                return (long) unconfirmedEvents(account).size();
            case BTCommandType_v3.SET_CONFIRM_EVENT_ZONE:
                return confirmEvents(parametres);
            case BTCommandType_v3.SET_CONFIRM_EVENT_DEVICESENSOR:
            case BTCommandType_v3.SET_CONFIRM_EVENT_ROUTEZONE:
            case BTCommandType_v3.SET_CONFIRM_EVENT_ROUTE:
                // no sensor, route-zone or route events are worked out, so none is unconfirmed
                return ok(0);
            case BTCommandType_v3.GET_MAP_TILES:
                return new BMapTiles(Tiles.render(String.valueOf(parametres)));
            case BTCommandType_v3.GET_MAP_TILES_VER:
                return new BMapTilesVer("stand-in-1", "stand-in-1");
            case BTCommandType_v3.GET_MAP_GEO_LINKS:
                return geoLinks(parametres);
            case BTCommandType_v3.GET_MAP_GEO_LINKS_TOP:
                return geoLinks(0L);
            case BTCommandType_v3.GET_MAP_GEOM_LEN:
                return (parametres instanceof int[][]) ? Geo.length((int[][]) parametres) : 0d;
            case BTCommandType_v3.GET_MAP_GEOM_AREA:
                return (parametres instanceof int[][]) ? Geo.area((int[][]) parametres) : 0d;
            case BTCommandType_v3.GET_ZONESPROFILE_KML:
                return kml(parametres);
            case BTCommandType_v3.GET_REPORT_CONNECT_USER:
                return connectionReport(parametres);
            case BTCommandType_v3.SET_AGRO_ORDER_WORK_CLOSE:
                return closeOrderWork(account, parametres, true);
            case BTCommandType_v3.DEL_AGRO_ORDER_WORK_CLOSE:
                return closeOrderWork(account, parametres, false);
            case BTCommandType_v3.SET_ZONE:
                if (parametres instanceof BZoneKML) {
                    return zoneFromKml((BZoneKML) parametres);
                }
                if (parametres instanceof BZone) {
                    ((BZone) parametres).area = zoneArea((BZone) parametres);
                }
                break;
            case BTCommandType_v3.SET_ROUTEZONE:
                if (parametres instanceof BRouteZone) {
                    numberRouteZone((BRouteZone) parametres);
                }
                break;
            case BTCommandType_v3.DEL_ROUTEZONE:
                return deleteRouteZones(parametres);
            case BTCommandType_v3.SET_USER: {
                // a user's own record (the settings window): the rights and what the program leaves
                // out of it (cause sensors, web API) stay as stored
                Object stored = store.get(Kind.byName("BRole"), account.id);
                if (parametres instanceof BUser && ((BUser) parametres).id == account.id && stored instanceof BUser) {
                    ((BUser) parametres).appSetting = ((BUser) stored).appSetting;
                    ((BUser) parametres).popupEventsConfirmCausesSensors = ((BUser) stored).popupEventsConfirmCausesSensors;
                    ((BUser) parametres).userWebAPI = ((BUser) stored).userWebAPI;
                }
                break;
            }
            case BTCommandType_v3.SET_PAYMENT:
                return unpaid(account, (BPayment) parametres);
            case BTCommandType_v3.SET_ROUTEFLIGHTCONFIRM:
                return reports.confirmFlight(account, (BRouteFlightConfirm) parametres, true);
            case BTCommandType_v3.DEL_ROUTEFLIGHTCONFIRM:
                return reports.confirmFlight(account, (BRouteFlightConfirm) parametres, false);
            default:
                break;
        }
        String label = BTCommandType_v3.getLabelForCommandType(command);
        if (label != null && label.matches("GetReport(\\d|Func).*") || command == BTCommandType_v3.GET_MAP_GEOM_AREA_FROM_TRACK
                || command == BTCommandType_v3.GET_MAP_GEOM_AND_AREA_FROM_TRACK) {
            return reports.build(account, command, parametres);
        }
        String holderKind = HOLDER_KINDS.get(command);
        if (holderKind != null) {
            return save(Kind.byName(holderKind), parametres);
        }
        Kind kind = Kind.byCommand(command);
        if (kind == null || kind.type() == null) {
            LOG.warning("No answer to " + label + " (" + command + ")");
            return error(ERROR_NOT_SUPPORTED);
        }
        if (command == kind.list) {
            return list(kind, parametres);
        } else if (command == kind.hash) {
            return store.stamp(kind);
        } else if (command == kind.get) {
            Object key = (parametres instanceof Object[] && ((Object[]) parametres).length > 0) ? ((Object[]) parametres)[0] : parametres;
            return store.get(kind, key);
        } else if (command == kind.set) {
            return save(kind, parametres);
        } else {
            return delete(kind, parametres);
        }
    }

    /**
     * No payment service stands behind the stand-in: the payment is kept for the user as made now
     * and left unpaid (state 0); the payment form (a type-1 answer) is not given.
     */
    private BMessage unpaid(BRole account, BPayment payment) {
        payment.userId = account.id;
        payment.paymentTime = Times.now();
        save(Kind.byName("BPayment"), payment);
        return new BMessage(BMessage.TYPE_WARNING, "unpaid");
    }

    static BMessage ok(Object data) {
        BMessage message = new BMessage(BMessage.TYPE_OK, null);
        message.data = data;
        return message;
    }

    static BMessage error(int code) {
        return new BMessage(BMessage.TYPE_ERROR, "error:" + code);
    }

    // --------------------------------------------------------------------------------------------
    // Generic list / save / delete
    // --------------------------------------------------------------------------------------------

    /**
     * The kind's objects that match the filter: null for all; a number for the first filter
     * field; an int[] or Object[] for the filter fields in order (null or 0 matches any).
     */
    Object list(Kind kind, Object filter) {
        List<Object> rows;
        switch (kind.simpleName()) {
            case "BCatalogObject":
                // an Integer group, or {null, Integer group}; group 0 is a group of its own
                Object group = (filter instanceof Object[] && ((Object[]) filter).length > 1) ? ((Object[]) filter)[1] : filter;
                rows = store.list(kind, row -> !(group instanceof Number) || Fields.getInt(row, "type") == ((Number) group).intValue());
                break;
            case "BUserCatalogObjectLink":
                rows = catalogObjectLinks(kind, values(filter));
                break;
            case "BDeviceGroupLink":
                rows = deviceGroupLinks(kind, values(filter));
                break;
            case "BUserSensorLink":
                rows = sensorLinks(kind, values(filter));
                break;
            case "BAgroOrder":
                rows = inPeriod(kind, values(filter), "startTime", "endTime");
                break;
            case "BAgroOrderWork":
            case "BAgroOrderWorkTrans":
                rows = orderParts(kind, filter);
                break;
            case "BCounterDeviceLink":
            case "BCounterZoneLink":
                rows = ofProfile(kind, values(filter), "BCounter", "counterId");
                break;
            case "BZoneDeviceLink":
                rows = ofProfile(kind, values(filter), "BZone", "zoneId");
                break;
            case "BRouteScheduleZone":
            case "BRouteScheduleFlight":
            case "BRouteScheduleZoneLink":
            case "BRouteScheduleDeviceLink":
                rows = ofRoute(kind, values(filter));
                break;
            case "BDeviceCommandTask":
                // a device id: the tasks of that device's commands
                int taskDevice = intValue(values(filter), 0);
                Set<Integer> commands = new HashSet<>();
                for (Object command : store.list(Kind.byName("BDeviceCommand"))) {
                    if (taskDevice == 0 || Fields.getInt(command, "deviceId") == taskDevice) {
                        commands.add(Fields.getInt(command, "id"));
                    }
                }
                rows = store.list(kind, row -> commands.contains(Fields.getInt(row, "deviceCommandId")));
                break;
            case "BRoute":
            case "BRouteSchedule":
                // the counts of a route's zones and of a schedule's stops, zone links and flights
                rows = store.list(kind, row -> matches(row, kind.filter, values(filter)));
                for (Object row : rows) {
                    int id = Fields.getInt(row, "id");
                    if (row instanceof gts.broker.routes.BRoute) {
                        Fields.set(row, "countZones", count("BRouteZone", "routeId", id));
                    } else {
                        Fields.set(row, "countZones", count("BRouteScheduleZone", "routeScheduleId", id));
                        Fields.set(row, "countZonesLinks", count("BRouteScheduleZoneLink", "routeScheduleId", id));
                        Fields.set(row, "countFlights", count("BRouteScheduleFlight", "routeScheduleId", id));
                    }
                }
                break;
            case "BBXControllerFile":
                // a controller's queue, in the order of its numbers
                Object[] queueFilter = values(filter);
                rows = store.list(kind, row -> matches(row, kind.filter, queueFilter));
                rows.sort(java.util.Comparator.comparingInt(row -> ((BBXControllerFile) row).numb));
                break;
            case "BRouteInfo":
                // {deviceId, routeId, fromDate, toDate}
                Object[] routeFilter = values(filter);
                rows = store.list(kind, row -> matches(row, new String[]{"routeId"},
                        new Object[]{routeFilter.length > 1 ? routeFilter[1] : null}));
                break;
            default:
                Object[] values = values(filter);
                rows = store.list(kind, row -> matches(row, kind.filter, values));
                break;
        }
        return Store.toArray(kind, rows);
    }

    private int count(String kind, String field, int id) {
        return store.list(Kind.byName(kind), row -> Fields.getInt(row, field) == id).size();
    }

    private static Object[] values(Object filter) {
        if (filter == null) {
            return new Object[0];
        } else if (filter instanceof Object[]) {
            return (Object[]) filter;
        } else if (filter instanceof int[]) {
            return Arrays.stream((int[]) filter).boxed().toArray();
        }
        return new Object[]{filter};
    }

    private static boolean matches(Object row, String[] fields, Object[] values) {
        for (int i = 0; i < fields.length && i < values.length; i++) {
            if (values[i] instanceof Number && ((Number) values[i]).longValue() != 0) {
                Object value = Fields.get(row, fields[i]);
                if (!(value instanceof Number) || ((Number) value).longValue() != ((Number) values[i]).longValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int intValue(Object[] values, int index) {
        return (index < values.length && values[index] instanceof Number) ? ((Number) values[index]).intValue() : 0;
    }

    /** {userId, object group}: the links of a user to the catalog objects of a group. */
    private List<Object> catalogObjectLinks(Kind kind, Object[] filter) {
        int userId = intValue(filter, 0);
        int group = intValue(filter, 1);
        Set<Long> objects = new HashSet<>();
        for (Object object : store.list(Kind.byName("BCatalogObject"))) {
            if (Fields.getInt(object, "type") == group) {
                objects.add((long) Fields.getInt(object, "id"));
            }
        }
        return store.list(kind, row -> (userId == 0 || Fields.getInt(row, "userId") == userId)
                && objects.contains((long) Fields.getInt(row, "catalogObjecttId")));
    }

    /** A manager id: the links of that manager's groups. */
    private List<Object> deviceGroupLinks(Kind kind, Object[] filter) {
        int managerId = intValue(filter, 0);
        if (managerId == 0) {
            return store.list(kind);
        }
        Set<Integer> groups = new HashSet<>();
        for (Object group : store.list(Kind.byName("BDeviceGroup"))) {
            if (Fields.getInt(group, "userId") == managerId) {
                groups.add(Fields.getInt(group, "id"));
            }
        }
        return store.list(kind, row -> groups.contains(Fields.getInt(row, "deviceGroupId")));
    }

    /** {userId, deviceId}: the sensor links of the user's links to the device. */
    private List<Object> sensorLinks(Kind kind, Object[] filter) {
        int userId = intValue(filter, 0);
        int deviceId = intValue(filter, 1);
        Set<Integer> deviceLinks = new HashSet<>();
        for (Object link : store.list(Kind.byName("BUserDeviceLink"))) {
            if ((userId == 0 || Fields.getInt(link, "userId") == userId) && (deviceId == 0 || Fields.getInt(link, "deviceId") == deviceId)) {
                deviceLinks.add(Fields.getInt(link, "id"));
            }
        }
        return store.list(kind, row -> deviceLinks.contains(Fields.getInt(row, "userDeviceLinkId")));
    }

    /** {from, to}: the objects whose span meets the period. */
    private List<Object> inPeriod(Kind kind, Object[] filter, String start, String end) {
        int from = intValue(filter, 0);
        int to = intValue(filter, 1);
        return store.list(kind, row -> {
            int rowStart = Fields.getInt(row, start);
            int rowEnd = Fields.getInt(row, end);
            return (to == 0 || rowStart <= to) && (from == 0 || rowEnd == 0 || rowEnd >= from);
        });
    }

    /** An Integer order id, or {from, to}: the works (transfers) of the orders of the period. */
    private List<Object> orderParts(Kind kind, Object filter) {
        if (filter instanceof Object[]) {
            Set<Integer> orders = new HashSet<>();
            for (Object order : inPeriod(Kind.byName("BAgroOrder"), (Object[]) filter, "startTime", "endTime")) {
                orders.add(Fields.getInt(order, "id"));
            }
            return store.list(kind, row -> orders.contains(Fields.getInt(row, "agroOrderId")));
        }
        Object[] values = values(filter);
        return store.list(kind, row -> matches(row, kind.filter, values));
    }

    /** A profile id: the rows that belong to the profile's counters or zones. */
    private List<Object> ofProfile(Kind kind, Object[] filter, String parentKind, String parentField) {
        int profileId = intValue(filter, 0);
        if (profileId == 0) {
            return store.list(kind);
        }
        Set<Integer> parents = new HashSet<>();
        for (Object parent : store.list(Kind.byName(parentKind))) {
            if (Fields.getInt(parent, "zonesProfileId") == profileId) {
                parents.add(Fields.getInt(parent, "id"));
            }
        }
        return store.list(kind, row -> parents.contains(Fields.getInt(row, parentField)));
    }

    /**
     * A route id (0: all routes): the rows of that route's schedules; device links also by
     * {routeId, from, to}: those in force at some time of the period.
     */
    private List<Object> ofRoute(Kind kind, Object[] filter) {
        int routeId = intValue(filter, 0);
        int from = intValue(filter, 1);
        int to = intValue(filter, 2);
        Set<Integer> schedules = new HashSet<>();
        for (Object schedule : store.list(Kind.byName("BRouteSchedule"))) {
            if (routeId == 0 || Fields.getInt(schedule, "routeId") == routeId) {
                schedules.add(Fields.getInt(schedule, "id"));
            }
        }
        return store.list(kind, row -> (routeId == 0 || schedules.contains(Fields.getInt(row, "routeScheduleId")))
                && (to == 0 || Fields.getInt(row, "addTime") <= to)
                && (from == 0 || Fields.getInt(row, "removeTime") == 0 || Fields.getInt(row, "removeTime") >= from));
    }

    /**
     * Stores an object of the kind, or applies a holder (of ids and values) to the stored ones.
     * An Object[] stores each object in it by its own kind; the answer is that of the first of
     * this kind.
     */
    Object save(Kind kind, Object parametres) {
        if (parametres instanceof Object[]) {
            Object answer = null;
            // the later elements of a new object (a route's info and links) belong to the first
            String ownerField = null;
            Object ownerId = null;
            for (Object element : (Object[]) parametres) {
                if (element == null || element instanceof Boolean || element instanceof Number) {
                    continue;
                }
                if (ownerField == null) {
                    String name = element.getClass().getSimpleName().substring(1);
                    ownerField = Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Id";
                } else if (ownerId instanceof Number && Fields.find(element.getClass(), ownerField) != null
                        && Fields.getInt(element, ownerField) == 0) {
                    Fields.set(element, ownerField, ownerId);
                } else if (ownerId instanceof Number && element instanceof Object[]) {
                    // so do the elements of a nested array (a route's zones)
                    for (Object item : (Object[]) element) {
                        if (item != null && Fields.find(item.getClass(), ownerField) != null
                                && Fields.getInt(item, ownerField) == 0) {
                            Fields.set(item, ownerField, ownerId);
                        }
                    }
                }
                Kind elementKind = Kind.of(element);
                Object elementAnswer = save(elementKind != null ? elementKind : kind, element);
                if (element instanceof BRouteZone[] && ownerId instanceof Number) {
                    // a new route's zones are numbered in their order, as SET_ROUTEZONE numbers one
                    numberRouteZones(((Number) ownerId).intValue(), 0, null);
                }
                if (ownerId == null) {
                    ownerId = elementAnswer instanceof BMessage ? ((BMessage) elementAnswer).data : "";
                }
                if (answer == null && elementKind == kind) {
                    answer = elementAnswer;
                }
            }
            return answer != null ? answer : ok(null);
        }
        if (parametres == null || kind.type() == null) {
            return error(ERROR_NOT_SUPPORTED);
        }
        if (kind.type().isInstance(parametres)) {
            boolean added = parametres instanceof BDevice && ((BDevice) parametres).id == 0;
            if (parametres instanceof BDeviceGroupLink) {
                Holders.replaceGroupLink(store, kind, (BDeviceGroupLink) parametres);
            }
            // a new record (key 0) is stamped with the time it is added
            if (Fields.find(parametres.getClass(), "addDate") != null && Fields.getInt(parametres, "addDate") == 0
                    && Fields.getInt(parametres, kind.key) == 0) {
                Fields.set(parametres, "addDate", Times.now());
            }
            if (parametres instanceof BBXControllerFile) {
                return ok(queue((BBXControllerFile) parametres));
            }
            if (parametres instanceof BCatalogSensor && (((BCatalogSensor) parametres).internalName == null
                    || ((BCatalogSensor) parametres).internalName.isEmpty())) {
                return ok(named((BCatalogSensor) parametres));
            }
            Object key = store.put(parametres);
            // a device added inside a group is put into that group
            if (added && ((BDevice) parametres).deviceGroupIdCopy != 0) {
                store.put(new BDeviceGroupLink(0, ((BDevice) parametres).deviceGroupIdCopy, ((BDevice) parametres).id));
            }
            // a copy of a device gets that device's sensors, with their settings
            if (added && ((BDevice) parametres).deviceIdCopy != 0) {
                for (Object sensor : store.list(Kind.byName("BDeviceSensor"), s -> Fields.getInt(s, "deviceId") == ((BDevice) parametres).deviceIdCopy)) {
                    BDeviceSensor copy = (BDeviceSensor) Fields.copy(sensor);
                    copy.id = 0;
                    copy.deviceId = ((BDevice) parametres).id;
                    store.put(copy);
                }
            }
            return ok(key);
        }
        return Holders.apply(store, kind, parametres);
    }

    /**
     * A file put in a controller's queue: a new one goes last; a number changed by the program (a
     * move up or down) is swapped with the file that held it, within the queue's numbers.
     */
    private synchronized Object queue(BBXControllerFile file) {
        Kind kind = Kind.byName("BBXControllerFile");
        BBXControllerFile stored = (BBXControllerFile) store.get(kind, file.id);
        int last = 0;
        for (Object row : store.list(kind, row -> ((BBXControllerFile) row).bBXControllerId == file.bBXControllerId)) {
            last = Math.max(last, ((BBXControllerFile) row).numb);
            if (stored != null && row != stored && ((BBXControllerFile) row).numb == file.numb) {
                ((BBXControllerFile) row).numb = stored.numb;
            }
        }
        if (stored == null) {
            file.numb = last + 1;
            file.lastTimeFileState = Times.now();
        } else if (file.numb < 1 || file.numb > last) {
            file.numb = stored.numb;
        }
        return store.put(file);
    }

    /**
     * A catalog sensor added by the program gets its internal name here: sensor_ and the next
     * free number.
     */
    private synchronized Object named(BCatalogSensor sensor) {
        int last = 0;
        for (Object row : store.list(Kind.byName("BCatalogSensor"))) {
            String name = ((BCatalogSensor) row).internalName;
            if (name != null && name.matches("sensor_\\d+")) {
                last = Math.max(last, Integer.parseInt(name.substring("sensor_".length())));
            }
        }
        sensor.internalName = "sensor_" + (last + 1);
        return store.put(sensor);
    }

    /**
     * Removes by key: a number, an int[], a String or an Object[] of them.
     */
    Object delete(Kind kind, Object keys) {
        int removed = 0;
        for (Object key : values(keys)) {
            if (key != null && store.remove(kind, key)) {
                removed++;
            }
        }
        return ok(removed);
    }

    // --------------------------------------------------------------------------------------------
    // Computed answers
    // --------------------------------------------------------------------------------------------

    /**
     * No filter: all accounts; an Integer: the users of a manager; role kinds ("Root", "Manager",
     * "User"): the accounts of those kinds.
     */
    private Object users(Object filter) {
        Kind kind = Kind.byName("BRole");
        List<Object> rows;
        if (filter instanceof Number) {
            int managerId = ((Number) filter).intValue();
            rows = store.list(kind, row -> row instanceof BUser && ((BUser) row).managerId == managerId);
        } else if (filter instanceof String[]) {
            List<String> kinds = Arrays.asList((String[]) filter);
            rows = store.list(kind, row -> (row instanceof BRoot && kinds.contains("Root"))
                    || (row instanceof BManager && kinds.contains("Manager"))
                    || (row instanceof BUser && kinds.contains("User")));
        } else {
            rows = store.list(kind);
        }
        return rows.toArray(new Object[0]);
    }

    /**
     * The devices an account sees: all for a root, its own for a manager, the linked ones for a
     * user; narrowed to a manager when the program asks for one.
     */
    List<Object> visibleDevices(BRole account, Object filter) {
        int managerId = intValue(values(filter), 0);
        Set<Integer> linked = new HashSet<>();
        if (account instanceof BUser) {
            for (Object link : store.list(Kind.byName("BUserDeviceLink"))) {
                if (Fields.getInt(link, "userId") == account.id) {
                    linked.add(Fields.getInt(link, "deviceId"));
                }
            }
        }
        return store.list(Kind.byName("BDevice"), row -> {
            BDevice device = (BDevice) row;
            if (account instanceof BManager && device.managerId != account.id) {
                return false;
            }
            if (account instanceof BUser && !linked.contains(device.id)) {
                return false;
            }
            return managerId == 0 || device.managerId == managerId;
        });
    }

    /**
     * Last positions of the devices the account sees. An Integer narrows them to a manager,
     * {"group", id} to a device group; other filters (the report's "type,size") take all.
     */
    private BLocation[] locations(BRole account, Object filter) {
        List<Object> devices;
        if (filter instanceof Object[] && ((Object[]) filter).length > 1 && "group".equals(((Object[]) filter)[0])) {
            int groupId = intValue((Object[]) filter, 1);
            Set<Integer> members = new HashSet<>();
            for (Object link : store.list(Kind.byName("BDeviceGroupLink"))) {
                if (Fields.getInt(link, "deviceGroupId") == groupId) {
                    members.add(Fields.getInt(link, "deviceId"));
                }
            }
            devices = new ArrayList<>(visibleDevices(account, null));
            devices.removeIf(device -> !members.contains(((BDevice) device).id));
        } else {
            devices = visibleDevices(account, filter instanceof Number ? filter : null);
        }
        List<BLocation> locations = new ArrayList<>();
        for (Object device : devices) {
            BLocation last = store.tracks.last(((BDevice) device).id);
            if (last != null) {
                locations.add(last);
            }
        }
        return locations.toArray(new BLocation[0]);
    }

    /**
     * Sets each device's stop time from the track it drives; the device list changes with them.
     */
    private void stopTimes() {
        Kind kind = Kind.byName("BDevice");
        for (Object row : store.list(kind)) {
            int stopTime = store.tracks.stopTime(((BDevice) row).id);
            if (((BDevice) row).stopTime != stopTime) {
                ((BDevice) row).stopTime = stopTime;
                store.touch(kind);
            }
        }
    }

    /**
     * Changes when a device's last position does.
     */
    private long locationsStamp(BRole account) {
        long stamp = 0;
        for (BLocation location : locations(account, null)) {
            stamp = (stamp * 31 + location.id) * 31 + location.trackerTime;
        }
        return stamp;
    }

    /**
     * "deviceId,lon,lat" (degrees): the ids of the zones that hold the point.
     */
    private int[] zonesAt(Object parametres) {
        String[] parts = String.valueOf(parametres).split(",");
        if (parts.length < 3) {
            return new int[0];
        }
        int lon;
        int lat;
        try {
            lon = (int) Math.round(Double.parseDouble(parts[1].trim()) * 1e6);
            lat = (int) Math.round(Double.parseDouble(parts[2].trim()) * 1e6);
        } catch (NumberFormatException e) {
            return new int[0];
        }
        List<Integer> ids = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BZone"))) {
            BZone zone = (BZone) row;
            if (zone.longitude == null || zone.latitude == null) {
                continue;
            }
            if (Reports.inside(zone, lon, lat)) {
                ids.add(zone.id);
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * A device id: its fuel setting (or null); null: all of them.
     */
    private Object fuelSettings(Object parametres) {
        Kind kind = Kind.byName("BDeviceFuelSetting");
        if (parametres instanceof Number) {
            int deviceId = ((Number) parametres).intValue();
            List<Object> rows = store.list(kind, row -> Fields.getInt(row, "deviceId") == deviceId);
            return rows.isEmpty() ? null : rows.get(0);
        }
        return Store.toArray(kind, store.list(kind));
    }

    /**
     * {protocol code, protocol name}: the sensors of a stored device of that protocol, as new
     * ones (id and device 0).
     */
    private BDeviceSensor[] initialSensors(Object parametres) {
        Object[] values = values(parametres);
        Object code = values.length > 0 ? values[0] : null;
        for (Object row : store.list(Kind.byName("BDevice"))) {
            BDevice device = (BDevice) row;
            if (device.deviceProtocol != null && code != null && code.equals(device.deviceProtocol.code)) {
                List<BDeviceSensor> sensors = new ArrayList<>();
                for (Object sensor : store.list(Kind.byName("BDeviceSensor"), s -> Fields.getInt(s, "deviceId") == device.id)) {
                    BDeviceSensor copy = (BDeviceSensor) Fields.copy(sensor);
                    copy.id = 0;
                    copy.deviceId = 0;
                    sensors.add(copy);
                }
                return sensors.toArray(new BDeviceSensor[0]);
            }
        }
        return new BDeviceSensor[0];
    }

    private static String pick(String[] names, byte lng) {
        if (names == null || names.length == 0) {
            return null;
        }
        return (lng >= 0 && lng < names.length && names[lng] != null) ? names[lng] : names[0];
    }

    /**
     * The controllers (an id: that one), each with the access settings the account's links to it
     * give (a root: all).
     */
    private BBXController[] controllers(BRole account, Object id) {
        List<BBXController> controllers = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BBXController"), row -> id == null || matches(row, new String[]{"id"}, new Object[]{id}))) {
            BBXController controller = (BBXController) Fields.copy(row);
            BJSONMap access = new BJSONMap();
            if (account instanceof BRoot) {
                for (String key : CONTROLLER_ACCESS) {
                    access.put(key, true);
                }
            } else {
                for (Object link : store.list(Kind.byName("BUserBXControllerLink"), l -> Fields.getInt(l, "userId") == account.id
                        && Fields.getInt(l, "bxControllerId") == controller.id)) {
                    if (((BUserBXControllerLink) link).setting != null) {
                        access.putAll(((BUserBXControllerLink) link).setting);
                    }
                }
            }
            controller.accessSetting = access;
            controllers.add(controller);
        }
        return controllers.toArray(new BBXController[0]);
    }

    /**
     * {path, controller id}: the media dirs (files) under the path, all for a null path. Every
     * controller holds the same seeded media.
     */
    private List<Object> media(Kind kind, Object parametres) {
        Object[] values = values(parametres);
        String path = (values.length > 0 && values[0] instanceof String) ? (String) values[0] : null;
        return store.list(kind, row -> {
            String dir = String.valueOf(Fields.get(row, "dirFullName"));
            return path == null || dir.equals(path) || dir.startsWith(path + "/");
        });
    }

    private BCatalogSensorLocale[] sensorLocales(byte lng) {
        List<BCatalogSensorLocale> locales = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BCatalogSensor"))) {
            BCatalogSensor sensor = (BCatalogSensor) row;
            locales.add(new BCatalogSensorLocale(sensor.internalName, sensor.type, sensor.catalogSensorGroupId,
                    pick(sensor.unitName, lng), pick(sensor.name, lng), pick(sensor.nameOn, lng), pick(sensor.nameOff, lng)));
        }
        return locales.toArray(new BCatalogSensorLocale[0]);
    }

    private BCatalogSensorGroupLocale[] sensorGroupLocales(byte lng) {
        List<BCatalogSensorGroupLocale> locales = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BCatalogSensorGroup"))) {
            BCatalogSensorGroup group = (BCatalogSensorGroup) row;
            locales.add(new BCatalogSensorGroupLocale(group.id, pick(group.name, lng)));
        }
        return locales.toArray(new BCatalogSensorGroupLocale[0]);
    }

    /**
     * A device id (0: all the account sees): distance counters worked out from the track, in
     * metres: the counter up to today and today's distance, which the program adds.
     */
    private BDeviceCountersValues[] countersValues(BRole account, Object parametres) {
        int deviceId = (parametres instanceof Number) ? ((Number) parametres).intValue() : 0;
        int now = Times.now();
        int dayStart = Times.encode(java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        List<BDeviceCountersValues> values = new ArrayList<>();
        for (Object row : visibleDevices(account, null)) {
            BDevice device = (BDevice) row;
            if (deviceId != 0 && device.id != deviceId) {
                continue;
            }
            BDeviceCountersValues value = new BDeviceCountersValues();
            value.deviceId = device.id;
            value.counterDistance = store.tracks.distance(device.id, Integer.MIN_VALUE, dayStart) * 1000;
            value.counterDistanceDay = store.tracks.distance(device.id, dayStart, now) * 1000;
            values.add(value);
        }
        return values.toArray(new BDeviceCountersValues[0]);
    }

    /**
     * A command id or an array of them: each is recorded as sent by the account. There is no
     * device to carry it out.
     */
    private BMessage sendDeviceCommands(BRole account, Object parametres) {
        List<Object> ids = new ArrayList<>(Arrays.asList(values(parametres)));
        for (Object id : ids) {
            if (!(id instanceof Number)) {
                continue;
            }
            // state 1: sent to the device
            store.put(new BDeviceCommandProcessing(0, account.id, ((Number) id).intValue(), Times.now(), 0, false, (byte) 1));
        }
        journal.add(account.name + ": " + BTCommandType_v3.getLabelForCommandType(BTCommandType_v3.SET_DEVICECOMMANDPROCESSING) + " " + ids);
        return ok(ids.size());
    }

    private BMessage record(BRole account, short command, Object parametres) {
        journal.add(account.name + ": " + BTCommandType_v3.getLabelForCommandType(command) + " " + summary(parametres));
        return ok(null);
    }

    /**
     * Text of a request's arguments, with byte arrays (images, files) given by their size.
     */
    private static String summary(Object value) {
        if (value instanceof byte[]) {
            return "byte[" + ((byte[]) value).length + "]";
        } else if (value instanceof Object[]) {
            StringBuilder text = new StringBuilder("[");
            for (Object element : (Object[]) value) {
                text.append(text.length() > 1 ? ", " : "").append(summary(element));
            }
            return text.append(']').toString();
        }
        return String.valueOf(value);
    }

    /**
     * The zone events not yet confirmed of the devices the account sees: each entry into (exit from)
     * a zone of a profile linked to the device with the entry (exit) popup on, worked out from the
     * device's points. The client's date (its start) bounds nothing: the stand-in's points all lie
     * before it, and an event stays unconfirmed until it is confirmed.
     */
    private synchronized List<BEventUnconfirmed> unconfirmedEvents(BRole account) {
        List<BEventUnconfirmed> events = new ArrayList<>();
        for (int deviceId : reports.devices(account, null)) {
            List<BLocation> points = store.tracks.between(deviceId, Integer.MIN_VALUE, Integer.MAX_VALUE);
            for (Object link : store.list(Kind.byName("BZonesProfileDeviceLink"), l -> Fields.getInt(l, "deviceId") == deviceId)) {
                boolean enterPopup = Boolean.TRUE.equals(Fields.get(link, "enterPopup"));
                boolean exitPopup = Boolean.TRUE.equals(Fields.get(link, "exitPopup"));
                int profileId = Fields.getInt(link, "zonesProfileId");
                for (Object row : store.list(Kind.byName("BZone"), z -> Fields.getInt(z, "zonesProfileId") == profileId)) {
                    BZone zone = (BZone) row;
                    for (int i = 1; i < points.size(); i++) {
                        boolean was = Reports.inside(zone, points.get(i - 1));
                        boolean is = Reports.inside(zone, points.get(i));
                        if (was == is || (is && !enterPopup) || (!is && !exitPopup)) {
                            continue;
                        }
                        BLocation point = points.get(i);
                        int id = zoneEventIds.computeIfAbsent(deviceId + "|" + zone.id + "|" + point.id, key -> zoneEventIds.size() + 1);
                        if (!confirmedZoneEvents.contains(id)) {
                            boolean alert = Boolean.TRUE.equals(Fields.get(link, is ? "enterAlarm" : "exitAlarm"));
                            events.add(new BEventUnconfirmed(new BEventZone(deviceId, point.trackerTime, point.serverTime, id, zone.id,
                                    (byte) (is ? 1 : 0), alert, true, false), point));
                        }
                    }
                }
            }
        }
        return events;
    }

    private synchronized BMessage confirmEvents(Object parametres) {
        Object ids = (parametres instanceof Object[] && ((Object[]) parametres).length > 0) ? ((Object[]) parametres)[0] : parametres;
        int[] confirmed = Reports.ints(ids);
        for (int id : confirmed) {
            confirmedZoneEvents.add(id);
        }
        return ok(confirmed.length);
    }

    /**
     * Geo links: a Long parent id (0: the top level), or {Long parent id, String name part, ...}.
     */
    private BMapGeoLink[] geoLinks(Object parametres) {
        Object[] values = values(parametres);
        long parentId = (values.length > 0 && values[0] instanceof Number) ? ((Number) values[0]).longValue() : 0;
        String name = (values.length > 1 && values[1] instanceof String) ? ((String) values[1]).toLowerCase(Locale.ROOT) : null;
        List<BMapGeoLink> links = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BMapGeoLink"))) {
            BMapGeoLink link = (BMapGeoLink) row;
            if (name != null && !name.isEmpty()) {
                // a name search looks below the parent at any depth
                if (link.name != null && link.name.toLowerCase(Locale.ROOT).contains(name) && below(link, parentId)) {
                    links.add(link);
                }
            } else if (link.parentId == parentId) {
                links.add(link);
            }
        }
        return links.toArray(new BMapGeoLink[0]);
    }

    private boolean below(BMapGeoLink link, long parentId) {
        if (parentId == 0) {
            return true;
        }
        Kind kind = Kind.byName("BMapGeoLink");
        for (int depth = 0; link != null && depth < 32; depth++) {
            if (link.parentId == parentId) {
                return true;
            }
            link = (BMapGeoLink) store.get(kind, link.parentId);
        }
        return false;
    }

    /**
     * {profile id, zone ids or null}: the zones as KML text.
     */
    private String kml(Object parametres) {
        Object[] values = values(parametres);
        int profileId = intValue(values, 0);
        Set<Integer> only = new HashSet<>();
        if (values.length > 1 && values[1] instanceof int[]) {
            for (int id : (int[]) values[1]) {
                only.add(id);
            }
        }
        StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n");
        for (Object row : store.list(Kind.byName("BZone"))) {
            BZone zone = (BZone) row;
            if ((profileId != 0 && zone.zonesProfileId != profileId) || (!only.isEmpty() && !only.contains(zone.id))
                    || zone.longitude == null || zone.latitude == null) {
                continue;
            }
            int[][] longitude = zone.longitude;
            int[][] latitude = zone.latitude;
            if (zone.kind == 2) {
                // KML has no circle: a circle (its centre and radius) is written as the ring of points around it
                longitude = new int[1][73];
                latitude = new int[1][73];
                for (int i = 0; i <= 72; i++) {
                    double angle = Math.toRadians(i * 5), arc = Math.toDegrees(zone.radius / Geo.EARTH_RADIUS);
                    longitude[0][i] = zone.longitude[0][0] + (int) Math.round(arc * Math.sin(angle) / Math.cos(Math.toRadians(zone.latitude[0][0] / 1e6)) * 1e6);
                    latitude[0][i] = zone.latitude[0][0] + (int) Math.round(arc * Math.cos(angle) * 1e6);
                }
            }
            kml.append("<Placemark><name>").append(escape(zone.name)).append("</name><Polygon>");
            for (int ring = 0; ring < longitude.length && ring < latitude.length; ring++) {
                kml.append(ring == 0 ? "<outerBoundaryIs>" : "<innerBoundaryIs>").append("<LinearRing><coordinates>");
                for (int i = 0; i < longitude[ring].length && i < latitude[ring].length; i++) {
                    kml.append(longitude[ring][i] / 1e6).append(',').append(latitude[ring][i] / 1e6).append(' ');
                }
                kml.append("</coordinates></LinearRing>").append(ring == 0 ? "</outerBoundaryIs>" : "</innerBoundaryIs>");
            }
            kml.append("</Polygon></Placemark>\n");
        }
        return kml.append("</Document></kml>\n").toString();
    }

    /**
     * A route zone's place in its route: one sent with number 0 comes last; one sent with another
     * number takes that place, and the route's other zones are numbered around it. A zone moved
     * from another route leaves that route's zones numbered without a gap.
     */
    private void numberRouteZone(BRouteZone zone) {
        Object stored = zone.id != 0 ? store.get(Kind.byName("BRouteZone"), zone.id) : null;
        numberRouteZones(zone.routeId, zone.id, zone);
        if (stored != null && ((BRouteZone) stored).routeId != zone.routeId) {
            numberRouteZones(((BRouteZone) stored).routeId, zone.id, null);
        }
    }

    /**
     * Numbers the zones of a route from 1 in their order, all but the one of skipId; placed, if
     * given, takes the place of its own number (0 or past the end: the last).
     */
    private void numberRouteZones(int routeId, int skipId, BRouteZone placed) {
        Kind kind = Kind.byName("BRouteZone");
        List<Object> others = store.list(kind, row -> ((BRouteZone) row).routeId == routeId && ((BRouteZone) row).id != skipId);
        others.sort(Comparator.comparingInt(row -> ((BRouteZone) row).internalNumber));
        int place = others.size() + 1;
        if (placed != null) {
            if (placed.internalNumber > 0 && placed.internalNumber <= others.size()) {
                place = placed.internalNumber;
            }
            placed.internalNumber = (short) place;
        }
        for (int i = 0; i < others.size(); i++) {
            ((BRouteZone) others.get(i)).internalNumber = (short) (i + 1 < place ? i + 1 : i + 2);
        }
        store.touch(kind);
    }

    /**
     * Removes route zones by key; the other zones of their routes close up.
     */
    private Object deleteRouteZones(Object keys) {
        Kind kind = Kind.byName("BRouteZone");
        Set<Integer> routeIds = new HashSet<>();
        for (Object key : values(keys)) {
            Object zone = key != null ? store.get(kind, key) : null;
            if (zone != null) {
                routeIds.add(((BRouteZone) zone).routeId);
            }
        }
        Object answer = delete(kind, keys);
        for (int routeId : routeIds) {
            numberRouteZones(routeId, 0, null);
        }
        return answer;
    }

    /**
     * A zone's area in square metres: a circle's (kind 2) from its radius, else its outline's
     * (the first ring).
     */
    private static double zoneArea(BZone zone) {
        if (zone.kind == 2) {
            return Math.PI * zone.radius * zone.radius;
        }
        if (zone.longitude == null || zone.latitude == null || zone.longitude.length == 0 || zone.latitude.length == 0) {
            return 0;
        }
        return outlinesArea(new int[][]{zone.longitude[0]}, new int[][]{zone.latitude[0]});
    }

    /**
     * Stores a zone imported from KML: each coordinates element of its geometry ("lon,lat[,alt]"
     * tuples) is a ring, the first the outline. Id 0 adds a zone to the profile, another id
     * replaces the geometry, colours, name and info of that zone.
     */
    private BMessage zoneFromKml(BZoneKML imported) {
        java.util.regex.Matcher coordinates = java.util.regex.Pattern
                .compile("<(?:\\w+:)?coordinates>([^<]*)</(?:\\w+:)?coordinates>").matcher(imported.kml != null ? imported.kml : "");
        List<int[]> lons = new ArrayList<>();
        List<int[]> lats = new ArrayList<>();
        while (coordinates.find()) {
            String[] tuples = coordinates.group(1).trim().split("\\s+");
            int[] lon = new int[tuples.length];
            int[] lat = new int[tuples.length];
            try {
                for (int i = 0; i < tuples.length; i++) {
                    String[] parts = tuples[i].split(",");
                    lon[i] = (int) Math.round(Double.parseDouble(parts[0]) * 1e6);
                    lat[i] = (int) Math.round(Double.parseDouble(parts[1]) * 1e6);
                }
            } catch (RuntimeException e) {
                return error(ERROR_NOT_SUPPORTED);
            }
            if (tuples.length >= 3) {
                lons.add(lon);
                lats.add(lat);
            }
        }
        if (lons.isEmpty()) {
            return error(ERROR_NOT_SUPPORTED);
        }
        Kind kind = Kind.byName("BZone");
        BZone zone;
        if (imported.id != 0) {
            Object stored = store.get(kind, imported.id);
            if (stored == null) {
                return error(ERROR_NOT_FOUND);
            }
            zone = (BZone) stored;
        } else {
            zone = new BZone();
            zone.enable = true;
            zone.edit = true;
            zone.dateCreate = Times.now();
        }
        zone.zonesProfileId = imported.zonesProfileId;
        // kind 1: a polygon, 3: a polygon with holes
        zone.kind = (byte) (lons.size() > 1 ? 3 : 1);
        zone.radius = 0;
        zone.longitude = lons.toArray(new int[0][]);
        zone.latitude = lats.toArray(new int[0][]);
        zone.area = zoneArea(zone);
        zone.outLineColor = imported.outLineColor;
        zone.fillColor = imported.fillColor;
        zone.name = imported.name;
        zone.info = imported.info;
        zone.dateLastChange = Times.now();
        return ok(store.put(zone));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * "dateFrom,dateTo,currentUserId,selectedUserId": the logins within the period of the selected
     * account, or (selected 0) of the current account and the accounts under it.
     */
    private BReportConnectUser[] connectionReport(Object parametres) {
        String[] parts = String.valueOf(parametres).split(",");
        int[] request = new int[4];
        for (int i = 0; i < request.length && i < parts.length; i++) {
            request[i] = Integer.parseInt(parts[i].trim());
        }
        List<BReportConnectUser> rows = new ArrayList<>();
        for (BReportConnectUser connection : connections) {
            if (connection.connectTime >= request[0] && connection.connectTime <= request[1]
                    && (request[3] != 0 ? connection.userId == request[3] : under(connection.userId, request[2]))) {
                rows.add(connection);
            }
        }
        return rows.toArray(new BReportConnectUser[0]);
    }

    /**
     * Whether an account is the given one or under it: a root's managers and their users, a
     * manager's users.
     */
    private boolean under(int accountId, int ownerId) {
        Object account = store.get(Kind.byName("BRole"), accountId);
        while (account != null) {
            if (((BRole) account).id == ownerId) {
                return true;
            }
            int parentId = (account instanceof BUser) ? ((BUser) account).managerId
                    : (account instanceof BManager) ? ((BManager) account).rootId : 0;
            account = (parentId != 0) ? store.get(Kind.byName("BRole"), parentId) : null;
        }
        return false;
    }

    /**
     * Closes an order work (a BAgroOrderWorkClose), sets the specified area of a closed one (a
     * BAgroOrderWorkCloseAreaSpecified) or opens works again (an id or an int[] of ids). A closed
     * work keeps who closed it and its processed area, the sum of the areas of the close outlines.
     */
    private BMessage closeOrderWork(BRole account, Object parametres, boolean close) {
        Kind kind = Kind.byName("BAgroOrderWork");
        Object user = store.get(Kind.byName("BRole"), account.id);
        List<Object> works = new ArrayList<>();
        for (Object id : close ? new Object[]{Fields.get(parametres, "agroOrderWorkId")} : values(parametres)) {
            Object work = (id != null) ? store.get(kind, id) : null;
            if (work == null) {
                return error(ERROR_NOT_FOUND);
            }
            works.add(work);
        }
        for (Object work : works) {
            if (parametres instanceof BAgroOrderWorkCloseAreaSpecified) {
                Fields.set(work, "closeAreaSpecified", ((BAgroOrderWorkCloseAreaSpecified) parametres).areaSpecified);
                continue;
            }
            Fields.set(work, "closeTime", close ? Times.now() : 0);
            Fields.set(work, "closeUserId", close ? account.id : 0);
            Fields.set(work, "closeUserFIO", close && user instanceof BUser ? ((BUser) user).fio : null);
            Fields.set(work, "closeAreaWork", close ? outlinesArea((int[][]) Fields.get(parametres, "lng"), (int[][]) Fields.get(parametres, "lat")) : 0d);
            Fields.set(work, "closeAreaSpecified", close ? Fields.get(parametres, "areaSpecified") : 0d);
            Fields.set(work, "workStartTime", close ? Fields.get(parametres, "workStartTime") : null);
            Fields.set(work, "workEndTime", close ? Fields.get(parametres, "workEndTime") : null);
            Fields.set(work, "workReport02", close ? Fields.get(parametres, "workReport02") : null);
            if (close) {
                Fields.set(work, "closeLng", Fields.get(parametres, "lng"));
                Fields.set(work, "closeLat", Fields.get(parametres, "lat"));
            }
        }
        store.touch(kind);
        return ok(null);
    }

    /**
     * The area in square metres of rings given as their lons and lats (millionths of a degree).
     */
    private static double outlinesArea(int[][] lons, int[][] lats) {
        double area = 0;
        for (int i = 0; lons != null && lats != null && i < Math.min(lons.length, lats.length); i++) {
            int[][] ring = new int[Math.min(lons[i].length, lats[i].length)][];
            for (int j = 0; j < ring.length; j++) {
                ring[j] = new int[]{lons[i][j], lats[i][j]};
            }
            area += Geo.area(ring);
        }
        return area;
    }
}
