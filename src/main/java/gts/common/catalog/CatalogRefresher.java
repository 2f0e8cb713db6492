/*
 * Caches broker catalogs in memory and serves lookups from them: calendars, sensors and their
 * locales, cause events, drivers, vehicle groups with vehicles, companies with departments, fuel
 * stations with terminals and logs, fuel types, and three object groups. Each refresh pulls arrays
 * through protected hooks over AppBrokerConnection and reconciles them by key. It clears every
 * cached check mark, updates and re-marks matches, appends and indexes new records, then prunes
 * unmarked entries from lists and maps. Apart from calendars, cause events and sensor groups with
 * their locales, a pass runs only when the broker's count differs from the stored version. Child
 * entries sit in their parent's list and are edited under the parent list's lock.
 */
package gts.common.catalog;

import gts.broker.BMessage;
import gts.broker.BPropertyChangeSupportDefault;
import gts.broker.BRFIDMap;
import gts.broker.catalogs.BCatalogCalendar;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogSensor;
import gts.broker.catalogs.BCatalogSensorGroup;
import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.users.BUserCatalogCompanyLink;
import gts.broker.users.BUserCatalogDriverLink;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.common.AppBrokerConnection;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BPropertyChangeSupportDefault so the refresh methods can call its firePropertyChange for
 * their START and END events. All cache state belongs to the instance and builds up across refresh
 * calls. There is no reset method, so entries leave only through pruning, or through reference
 * swaps for calendars and user links.
 */
public class CatalogRefresher extends BPropertyChangeSupportDefault {

    /**
     * Property names fired in pairs around the notify variants of the refreshes. START fires
     * before any broker call and END fires from a finally block, so listeners get END even after
     * an early return or an exception. Some pairs cover several catalogs. Vehicle groups and
     * vehicles share one pair, and companies and departments share the companies pair. Fuel
     * stations, terminals and logs share the fuel station pair, and all four sensor catalogs share
     * the sensor pair.
     */
    public static final String PROPERTY_SENSORS_START = "PROP_CATALOG_DATA_REFRESH_SENSORS_START";
    public static final String PROPERTY_SENSORS_END = "PROP_CATALOG_DATA_REFRESH_SENSORS_END";
    public static final String PROPERTY_DRIVERS_START = "PROP_CATALOG_DATA_REFRESH_DRIVERS_START";
    public static final String PROPERTY_DRIVERS_END = "PROP_CATALOG_DATA_REFRESH_DRIVERS_END";
    public static final String PROPERTY_VEHICLES_GROUPS_START = "PROP_CATALOG_DATA_REFRESH_VEHICLES_GROUPS_START";
    public static final String PROPERTY_VEHICLES_GROUPS_END = "PROP_CATALOG_DATA_REFRESH_VEHICLES_GROUPS_END";
    public static final String PROPERTY_COMPANIES_START = "PROP_CATALOG_DATA_REFRESH_COMPANIES_START";
    public static final String PROPERTY_COMPANIES_END = "PROP_CATALOG_DATA_REFRESH_COMPANIES_END";
    public static final String PROPERTY_FUELSTATIONS_START = "PROP_CATALOG_DATA_REFRESH_FUELSTATIONS_START";
    public static final String PROPERTY_FUELSTATIONS_END = "PROP_CATALOG_DATA_REFRESH_FUELSTATIONS_END";
    public static final String PROPERTY_FUELTYPES_START = "PROP_CATALOG_DATA_REFRESH_FUELTYPES_START";
    public static final String PROPERTY_FUELTYPES_END = "PROP_CATALOG_DATA_REFRESH_FUELTYPES_END";
    public static final String PROPERTY_OBJECTS_START = "PROP_CATALOG_DATA_REFRESH_OBJECTS_START";
    public static final String PROPERTY_OBJECTS_END = "PROP_CATALOG_DATA_REFRESH_OBJECTS_END";
    /**
     * Connection behind every protected fetch hook. The constructor stores it as given, and each
     * hook dereferences it directly, so it must be set before any refresh runs.
     */
    protected AppBrokerConnection source;
    /**
     * Each field holds the last value a count hook returned when its catalog pass finished. A pass
     * runs only when the broker's current count differs from this. All start at 0, so a catalog
     * whose first reported count is 0 is treated as already loaded and its list stays empty until
     * the count changes.
     */
    private long sensorsVersion;
    private long driversVersion;
    private long companiesVersion;
    private long departmentsVersion;
    private long vehicleGroupsVersion;
    private long vehiclesVersion;
    private long fuelStationsVersion;
    private long fuelTerminalsVersion;
    private long fuelLogsVersion;
    private long fuelTypesVersion;    
    private long primaryObjectsVersion;
    private long secondaryObjectsVersion;
    private long tertiaryObjectsVersion;
    /**
     * Two reusable Calendar instances used only by findCalendarByDate, one for the list entry
     * being checked and one for the date looked up. Both use the default time zone. Because they
     * are shared fields, concurrent calls to that method would overwrite each other's values, so
     * it expects one caller at a time.
     */
    private Calendar entryCalendar = Calendar.getInstance();
    private Calendar targetCalendar = Calendar.getInstance();
    /**
     * Sorted CalendarEntry list. refreshCalendars replaces it as a whole rather than editing it,
     * so a reference obtained earlier keeps the list it had.
     */
    private List calendarList = new ArrayList();
    /**
     * One cached list per catalog. Each list is also the monitor its refresh holds while clearing,
     * merging, pruning and sorting it. Vehicles, departments, fuel terminals and fuel logs have no
     * list here; they live inside their parent entries' lists and are edited under the parent
     * list's lock.
     */
    private List sensorGroupList = new ArrayList();
    private List sensorGroupLocaleList = new ArrayList();
    private List sensorList = new ArrayList();
    private List sensorLocaleList = new ArrayList();
    private List causeEventList = new ArrayList();
    private List driverList = new ArrayList();    
    private List vehicleGroupList = new ArrayList();
    private List companyList = new ArrayList();
    private List fuelStationList = new ArrayList();
    private List fuelTypeList = new ArrayList();  
    private List primaryObjectList = new ArrayList();
    private List secondaryObjectList = new ArrayList();
    private List tertiaryObjectList = new ArrayList();
    /**
     * Indexes over the cached entries, kept in step with the lists by each refresh and prune.
     * Sensors and sensor locales are keyed by internalName and the rest by id. Drivers have an
     * extra rfid index, terminals a serial number index and fuel types a number index.
     */
    private Map sensorGroupById = new HashMap();
    private Map sensorGroupLocaleById = new HashMap();
    private Map sensorByInternalName = new HashMap();
    private Map sensorLocaleByInternalName = new HashMap();
    private Map causeEventById = new HashMap();
    private Map driverById = new HashMap();
    /**
     * Rfid index for drivers. putValue is only called for rfids that are non-blank after trimming.
     */
    private BRFIDMap driverByRfid = new BRFIDMap();
    private Map vehicleGroupById = new HashMap();
    private Map vehicleById = new HashMap();
    private Map companyById = new HashMap();
    private Map departmentById = new HashMap();
    private Map fuelStationById = new HashMap();
    private Map fuelTerminalById = new HashMap();
    private Map fuelLogById = new HashMap();
    private Map fuelTerminalBySerial = new HashMap();
    private Map fuelTypeById = new HashMap();
    private Map fuelTypeByNumber = new HashMap();
    /**
     * Shared by all three object lists, so one id maps to one ComboItem whichever object group
     * supplied it. Each object prune removes from this same map.
     */
    private Map objectById = new HashMap();
    /**
     * Per-user link maps from userId to a list of that user's link records. The rebuildUser
     * methods replace them whole, and the findUser methods search the per-user list linearly.
     */
    private Map userCompanyLinks = new HashMap();
    private Map userDriverLinks = new HashMap();
    private Map userObjectLinks = new HashMap();
    private Map userVehicleGroupLinks = new HashMap();
    private Map userFuelStationLinks = new HashMap();
    private Map userFuelTypeLinks = new HashMap();
    protected PropertyChangeSupport changeSupport;
    
    /**
     * Creates a new instance of CatalogRefresher
     */
    public CatalogRefresher(AppBrokerConnection source) {
        // Only stores the connection. Every cache starts empty and every version at 0 until a
        // refresh runs.
        this.source = source;
    }

    /**
     * Protected fetch hooks, each a direct pass-through to the matching AppBrokerConnection call.
     * Being protected, any of them can be overridden by a subclass to supply catalogs from another
     * source without changing the refresh logic.
     */
    protected BCatalogCalendar[] getCalendars() {
        return source.getCatalogCalendars();
    }

    protected BCatalogSensorGroup[] getSensorGroups() {
        return source.getCatalogSensorGroups();
    }

    protected BCatalogSensorGroupLocale[] getSensorGroupLocales() {
        return source.getCatalogSensorGroupLocales();
    }
    
    protected BCatalogSensor[] getSensors() {
        return source.getCatalogSensors();
    }
    
    protected BCatalogSensorLocale[] getSensorLocales() {
        return source.getCatalogSensorLocales();
    }    

    /**
     * The version for a catalog is whatever count the broker reports for it. Refreshes compare it
     * with the stored value for equality only, so a reload depends solely on this number differing
     * from the last one stored.
     */
    protected long getSensorsVersion() {
        return source.getCatalogSensorsCount();
    }

    protected BCatalogCauseEvent[] getCauseEvents() {
        return source.getCatalogCauseEvents();
    }       

    protected BCatalogDriver[] getDrivers() {
        return source.getCatalogDrivers();
    }   
    
    protected long getDriversVersion() {
        return source.getCatalogDriversCount();
    }   

    protected BCatalogVehicleGroup[] getVehicleGroups() {
        return source.getCatalogVehicleGroups();
    }    
    
    protected long getVehicleGroupsVersion() {
        return source.getCatalogVehicleGroupsCount();
    }    
    
    protected BCatalogVehicle[] getVehicles() {
        return source.getCatalogVehicles();
    }

    protected long getVehiclesVersion() {
        return source.getCatalogVehiclesCount();
    }
    
    protected BCatalogCompany[] getCompanies() {
        return source.getCatalogCompanies();
    }
    
    protected long getCompaniesVersion() {
        return source.getCatalogCompaniesCount();
    }
    
    protected BCatalogCompanyDepartment[] getDepartments() {
        return source.getCatalogCompanyDepartments();
    }
    
    protected long getDepartmentsVersion() {
        return source.getCatalogCompanyDepartmentsCount();
    }    
    
    protected BCatalogFuelStation[] getFuelStations() {
        return source.getCatalogFuelStations();
    }
        
    protected long getFuelStationsVersion() {
        return source.getCatalogFuelStationsCount();
    }
    
    protected BCatalogFuelTerminal[] getFuelTerminals() {
        return source.getCatalogFuelTerminals();
    }    
    
    protected long getFuelTerminalsVersion() {
        return source.getCatalogFuelTerminalsCount();
    }
    
    protected BCatalogFuelLog[] getFuelLogs() {
        return source.getCatalogFuelLogs();
    }    
    
    protected long getFuelLogsVersion() {
        return source.getCatalogFuelLogsCount();
    }    
    
    protected BCatalogFuelType[] getFuelTypes() {
        return source.getCatalogFuelTypes();
    }    
    
    protected long getFuelTypesVersion() {
        return source.getCatalogFuelTypesCount();
    }  

    /**
     * The int group is boxed to Integer for the broker call. refreshObjects passes 1, 0 and 2 for
     * the primary, secondary and tertiary lists, and getObjectsVersion is called with the same
     * group numbers.
     */
    protected BCatalogObject[] getObjects(int objectGroup) {
        return source.getCatalogObjects(Integer.valueOf(objectGroup));
    }    
    
    protected long getObjectsVersion(int objectGroup) {
        return source.getCatalogObjectsCount(Integer.valueOf(objectGroup));
    }
    
    /**
     * The link source hooks return null here. Each rebuildUser method treats null like an empty
     * array and installs an empty map, so link lookups find nothing unless a subclass overrides
     * the hook to supply records.
     */
    protected BUserCatalogCompanyLink[] getUserCompanyLinkSource() {
        return null;
    }    
    
    protected BUserCatalogDriverLink[] getUserDriverLinkSource() {
        return null;
    }    
    
    protected BUserCatalogObjectLink[] getUserObjectLinkSource() {
        return null;
    }
    
    protected BUserCatalogVehicleGroupLink[] getUserVehicleGroupLinkSource() {
        return null;
    }  
    
    protected BUserCatalogFuelStationLink[] getUserFuelStationLinkSource() {
        return null;
    }    
    
    protected BUserCatalogFuelTypeLink[] getUserFuelTypeLinkSource() {
        return null;
    }     
    
    /**
     * Returns null here; a subclass can override it to build a message for a calendar entry.
     */
    public BMessage calendarMessage(BCatalogCalendar catalog) {
        return null;
    }    

    public BMessage messageById(int id) {
        return null;
    }      
  
    /**
     * Runs the refreshes in a fixed order, with notification on the sensor, driver, vehicle,
     * company and object passes. Calendars and cause events fire no events. Fuel stations and fuel
     * types are not refreshed here, so callers needing them call refreshFuelStations or
     * refreshFuelTypes themselves. An exception in one pass stops the later passes, though that
     * pass's END event still fires from its finally block.
     */
    public void refreshAll() {
        refreshCalendars();
        refreshSensorsAndNotify();        
        refreshCauseEvents();
        refreshDriversAndNotify();        
        refreshVehiclesAndNotify();     
        refreshCompaniesAndNotify();
        refreshObjectsAndNotify();
    }       
  
    /**
     * Builds a fresh list in a local variable and assigns it only after sorting, so the list being
     * filled is never reachable through calendarList while incomplete. A null or empty source
     * gives an empty list. The sort relies on CalendarEntry being Comparable.
     */
    public void refreshCalendars() {
        BCatalogCalendar[] source = getCalendars();
        List list = new ArrayList();
        if (source != null && source.length > 0) {
            for (BCatalogCalendar obj : source) {
                list.add(new CalendarEntry(obj));
            }
            Collections.sort(list);
        }
        calendarList = list;
    }
    
    public void refreshSensorsAndNotify() {
        refreshSensors(true);
    }        
    
    /**
     * Reconciles four catalogs in order. Sensor groups and sensor group locales run on every call.
     * Sensors and sensor locales run only when the sensor count differs from sensorsVersion. Each
     * pass marks and sweeps. With groups 1 and 2 cached and the broker returning 2 and 3, group 2
     * is updated and re-marked, 3 is appended and indexed, and 1, left unmarked, is pruned.
     * sensorsVersion is stored only after both sensor passes finish, so a failure midway leaves
     * the old value and the next call tries again.
     */
    public void refreshSensors(boolean notify) {
        try {
            if (notify) {
                // START fires inside the try, so the finally block pairs it with END even when
                // this call itself throws.
                this.firePropertyChange(PROPERTY_SENSORS_START, null, null);
            }
            BCatalogSensorGroup[] source = getSensorGroups();            
            // The whole clear, merge and prune happens under the list's lock. A reader
            // synchronizing on getSensorGroupList therefore never sees marks half cleared or
            // entries half removed.
            synchronized (this.sensorGroupList) {
                // Every mark is reset first. Any cached group the broker does not report again
                // stays unmarked and is removed by pruneSensorGroups, so a null or empty source
                // empties the whole group cache.
                this.clearSensorGroupChecks();
                if (source != null && source.length > 0) {
                    List list = new ArrayList();
                    for (BCatalogSensorGroup obj : source) {
                        // Existing entries are matched by id and updated in place, so the same
                        // object stays in the list and map and references held elsewhere still
                        // point at the current data. Unmatched records become new Contact entries
                        // collected in a side list.
                        Contact current = (Contact) this.sensorGroupById.get(obj.id);
                        if (current != null) {
                            current.update(obj);
                            current.setCheck(true);
                        } else {
                            list.add(new Contact(obj));
                        }
                    }
                    // New entries are appended after the loop, not during it, so the lookups above
                    // only see entries cached before this pass. If one source repeats an id, both
                    // records become new entries, both are appended, and the later put wins in the
                    // map.
                    if (!list.isEmpty()) {
                        this.sensorGroupList.addAll(list);
                        for (Contact obj : (List<Contact>) list) {
                            this.sensorGroupById.put(obj.id, obj);
                        }
                    }
                }
                this.pruneSensorGroups();
            }
            // Group locales go through the same pass, keyed by the locale record's id into
            // CatalogSensorGroup entries in their own list and map.
            BCatalogSensorGroupLocale[] locales = getSensorGroupLocales();            
            synchronized (this.sensorGroupLocaleList) {
                this.clearSensorGroupLocaleChecks();
                if (locales != null && locales.length > 0) {
                    List list = new ArrayList();
                    for (BCatalogSensorGroupLocale locale : locales) {
                        CatalogSensorGroup current = (CatalogSensorGroup) this.sensorGroupLocaleById.get(locale.id);
                        if (current != null) {
                            current.update(locale);
                            current.setCheck(true);
                        } else {
                            list.add(new CatalogSensorGroup(locale));
                        }
                    }
                    if (!list.isEmpty()) {
                        this.sensorGroupLocaleList.addAll(list);
                        for (CatalogSensorGroup obj : (List<CatalogSensorGroup>) list) {
                            this.sensorGroupLocaleById.put(obj.id, obj);
                        }
                    }
                }
                this.pruneSensorGroupLocales();
                Collections.sort(this.sensorLocaleList);
            }               
            // The version gate sits after the group passes, so groups and group locales refresh
            // even when the sensor count is unchanged. The early return still runs the finally
            // block and fires END.
            long count = getSensorsVersion();
            if (this.sensorsVersion == count) {
                return;
            }
            BCatalogSensor[] sensors = getSensors();            
            synchronized (this.sensorList) {
                this.clearSensorChecks();
                if (sensors != null && sensors.length > 0) {
                    List list = new ArrayList();
                    for (BCatalogSensor sensor : sensors) {
                        // Sensors are keyed by internalName rather than id. A record whose
                        // internalName changed matches nothing, so it becomes a new entry while
                        // the old one stays unmarked and is pruned.
                        CatalogSensorDef current = (CatalogSensorDef) this.sensorByInternalName.get(sensor.internalName);
                        if (current != null) {
                            current.update(sensor);
                            current.setCheck(true);
                        } else {
                            list.add(new CatalogSensorDef(sensor));
                        }
                    }
                    if (!list.isEmpty()) {
                        this.sensorList.addAll(list);
                        for (CatalogSensorDef sensor : (List<CatalogSensorDef>) list) {
                            this.sensorByInternalName.put(sensor.internalName, sensor);
                        }
                    }
                }
                this.pruneSensors();
            }
            // Sensor locales follow the same pass as sensors, also keyed by internalName, into
            // CatalogSensor entries.
            BCatalogSensorLocale[] sloc = getSensorLocales();            
            synchronized (this.sensorLocaleList) {
                this.clearSensorLocaleChecks();
                if (sloc != null && sloc.length > 0) {
                    List list = new ArrayList();
                    for (BCatalogSensorLocale sensor : sloc) {
                        CatalogSensor current = (CatalogSensor) this.sensorLocaleByInternalName.get(sensor.internalName);
                        if (current != null) {
                            current.update(sensor);
                            current.setCheck(true);
                        } else {
                            list.add(new CatalogSensor(sensor));
                        }
                    }
                    if (!list.isEmpty()) {
                        this.sensorLocaleList.addAll(list);
                        for (CatalogSensor sensor : (List<CatalogSensor>) list) {
                            this.sensorLocaleByInternalName.put(sensor.internalName, sensor);
                        }
                    }
                }
                this.pruneSensorLocales();
            }  
            // Reached only when both sensor passes complete without an exception.
            this.sensorsVersion = count;
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_SENSORS_END, null, null);
            }
        }
    }
    
    /**
     * Runs the mark-and-sweep on every call, with no version gate and no events. The whole list is
     * re-sorted under its lock at the end, so new entries appended at the tail take their sorted
     * place. A null or empty source prunes every cached cause event.
     */
    public void refreshCauseEvents() {
        BCatalogCauseEvent[] source = getCauseEvents();
        synchronized (this.causeEventList) {
            this.clearCauseEventChecks();
            if (source != null && source.length > 0) {
                List list = new ArrayList();
                for (BCatalogCauseEvent obj : source) {
                    CatalogCauseEventEntity current = (CatalogCauseEventEntity) this.causeEventById.get(obj.id);
                    if (current != null) {
                        current.update(obj);
                        current.setCheck(true);
                    } else {
                        list.add(new CatalogCauseEventEntity(obj));
                    }
                }
                if (!list.isEmpty()) {
                    this.causeEventList.addAll(list);
                    for (CatalogCauseEventEntity obj : (List<CatalogCauseEventEntity>) list) {
                        this.causeEventById.put(obj.id, obj);
                    }
                }
            }
            this.pruneCauseEvents();
            Collections.sort(this.causeEventList);
        }
    }    
    
    public void refreshDriversAndNotify() {
        refreshDrivers(true);
    }     
    
    /**
     * Gated on the driver count. When the count differs, drivers are reconciled by id while
     * driverByRfid is kept in step, then the cache is pruned and sorted and the version stored. An
     * unchanged count returns at once, and END still fires.
     */
    public void refreshDrivers(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_DRIVERS_START, null, null);
            }        
            long count = this.getDriversVersion();
            if (this.driversVersion == count) {
                return;
            }
            BCatalogDriver[] source = getDrivers();            
            synchronized (this.driverList) {
                this.clearDriverChecks();
                if (source != null && source.length > 0) {
                    List list = new ArrayList();
                    for (BCatalogDriver obj : source) {
                        CatalogDriver current = (CatalogDriver) this.driverById.get(obj.id);
                        if (current != null) {
                            // Around update, removeValue is called with the old rfid and putValue
                            // with the new one, so a changed rfid moves its index entry. For
                            // example, A12 becoming B34 calls removeValue with A12 and putValue
                            // with B34. Rfids that are null or blank after trimming are skipped on
                            // both sides.
                            if (current.rfid != null && !current.rfid.trim().isEmpty()) {
                                this.driverByRfid.removeValue(current.rfid);
                            }
                            current.update(obj);
                            if (current.rfid != null && !current.rfid.trim().isEmpty()) {
                                this.driverByRfid.putValue(current.rfid, current);
                            }
                            current.setCheck(true);
                        } else {
                            list.add(new CatalogDriver(obj));
                        }
                    }
                    if (!list.isEmpty()) {
                        this.driverList.addAll(list);
                        for (CatalogDriver obj : (List<CatalogDriver>) list) {
                            this.driverById.put(obj.id, obj);
                            // Each new driver is indexed by id, and also by rfid when that rfid is
                            // non-blank after trimming.
                            if (obj.rfid != null && !obj.rfid.trim().isEmpty()) {
                                this.driverByRfid.putValue(obj.rfid, obj);
                            }
                        }
                    }
                }
                this.pruneDrivers();
                // Sorting comes after pruning, so getDriverList stays ordered even though new
                // drivers were appended at the end.
                Collections.sort(this.driverList);
            }
            this.driversVersion = count;            
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_DRIVERS_END, null, null);
            }
        }
    }        

    public void refreshVehiclesAndNotify() {
        refreshVehicles(true);
    }    
    
    /**
     * Runs two gated passes under the vehicleGroupList lock: vehicle groups first, then vehicles.
     * Vehicles are attached to their group's own vehicle list and indexed in vehicleById. Groups
     * go first so that new vehicles can find their group in vehicleGroupById. Each pass stores its
     * own version, so an unchanged group count does not stop the vehicle pass.
     */
    public void refreshVehicles(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_VEHICLES_GROUPS_START, null, null);
            }            
            long count = getVehicleGroupsVersion();
            if (this.vehicleGroupsVersion != count) {
                BCatalogVehicleGroup[] source = getVehicleGroups();
                synchronized (this.vehicleGroupList) {
                    this.clearVehicleGroupChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogVehicleGroup obj : source) {
                            CatalogVehicleGroup current = (CatalogVehicleGroup) this.vehicleGroupById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new CatalogVehicleGroup(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.vehicleGroupList.addAll(list);
                            for (CatalogVehicleGroup obj : (List<CatalogVehicleGroup>) list) {
                                this.vehicleGroupById.put(obj.id, obj);
                            }
                        }
                    }
                    this.pruneVehicleGroups();
                    Collections.sort(this.vehicleGroupList);
                    // Set inside the lock, after pruning and sorting have completed.
                    this.vehicleGroupsVersion = count;
                }
            }
            count = getVehiclesVersion();
            if (this.vehiclesVersion != count) {
                BCatalogVehicle[] source = getVehicles();
                // Vehicles take the group list's lock because they are held inside the groups'
                // vehicle lists, not in a list of their own.
                synchronized (this.vehicleGroupList) {
                    // Marks are cleared by walking each cached group's vehicles, since no flat
                    // vehicle list exists.
                    this.clearVehicleChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        CatalogVehicleGroup vg = null;
                        for (BCatalogVehicle obj : source) {
                            CatalogVehicle current = (CatalogVehicle) this.vehicleById.get(obj.id);
                            if (current != null) {
                                CatalogVehicleGroup orig = null;
                                // When a cached vehicle's group id changes, it leaves the old
                                // group's list before update. Only if that old group was found is
                                // the vehicle then added to the group named by its new id, and
                                // that list re-sorted. For example, vehicle 12 moving from group 3
                                // to group 7 leaves group 3's list and joins group 7's, which is
                                // sorted again.
                                if (current.catalogVehicleGroupId != obj.catalogVehicleGroupId) {
                                    orig = (CatalogVehicleGroup) this.vehicleGroupById.get(current.catalogVehicleGroupId);
                                    if (orig != null) {
                                        orig.getVehicles().remove(current);
                                    } 
                                }
                                current.update(obj);
                                if (orig != null) {
                                    vg = (CatalogVehicleGroup) this.vehicleGroupById.get(current.catalogVehicleGroupId);
                                    if (vg != null) {
                                        vg.getVehicles().add(current);
                                        Collections.sort(vg.getVehicles());
                                    }
                                }
                                current.setCheck(true);
                            } else {
                                list.add(new CatalogVehicle(obj));
                            }
                        }
                        // New vehicles are attached in runs. A group is looked up only when the
                        // vehicle's group id differs from the held group's id, and each list is
                        // sorted when the run leaves it and once after the loop. For group ids 5,
                        // 5, 7 this looks up 5, adds two vehicles, sorts 5, looks up 7, adds one,
                        // then sorts 7. A vehicle whose group is not cached is indexed by id but
                        // joins no list.
                        if (!list.isEmpty()) {
                            // Reset so the run starts fresh; the variable may still hold a group
                            // left over from the update loop above.
                            vg = null;
                            for (CatalogVehicle obj : (List<CatalogVehicle>) list) {
                                this.vehicleById.put(obj.id, obj);
                                if (vg == null || vg.id != obj.catalogVehicleGroupId) {
                                    if (vg != null) {
                                        Collections.sort(vg.getVehicles());
                                    }
                                    vg = (CatalogVehicleGroup) this.vehicleGroupById.get(obj.catalogVehicleGroupId);
                                }
                                if (vg != null) {
                                    vg.getVehicles().add(obj);
                                }
                            }
                            if (vg != null) {
                                Collections.sort(vg.getVehicles());
                            }
                        }
                    }
                    // pruneVehicles finds unmarked vehicles through the groups, then removes each
                    // from vehicleById and from its group's list.
                    this.pruneVehicles();
                    this.vehiclesVersion = count;
                }                
            }
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_VEHICLES_GROUPS_END, null, null);
            }
        }
    }       
                
    public void refreshCompaniesAndNotify() {
        refreshCompanies(true);
    }     
    
    /**
     * Mirrors refreshVehicles. Companies are reconciled first, then departments are attached to
     * their company's department list and indexed in departmentById. Both passes run under the
     * companyList lock and store their own versions, and both share the companies START/END pair.
     */
    public void refreshCompanies(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_COMPANIES_START, null, null);
            }        
            long count = getCompaniesVersion();
            if (this.companiesVersion != count) {
                BCatalogCompany[] source = getCompanies();
                synchronized (this.companyList) {
                    this.clearCompanyChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogCompany obj : source) {
                            CatalogCompany current = (CatalogCompany) this.companyById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new CatalogCompany(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.companyList.addAll(list);
                            for (CatalogCompany obj : (List<CatalogCompany>) list) {
                                this.companyById.put(obj.id, obj);
                            }
                        }
                    }
                    this.pruneCompanies();
                    Collections.sort(this.companyList);
                    this.companiesVersion = count;
                }
            }
            // The departments pass runs even when the company count was unchanged, as long as the
            // department count differs.
            count = getDepartmentsVersion();
            if (this.departmentsVersion != count) {
                BCatalogCompanyDepartment[] source = getDepartments();
                synchronized (this.companyList) {
                    this.clearDepartmentChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        CatalogCompany company = null;
                        for (BCatalogCompanyDepartment obj : source) {
                            CatalogDepartment current = (CatalogDepartment) this.departmentById.get(obj.id);
                            if (current != null) {
                                CatalogCompany orig = null;
                                // A department whose company id changed moves the same way a
                                // vehicle does. It leaves the old company's list before update,
                                // and if that company was found, it joins the company named by its
                                // new id and that list is re-sorted.
                                if (current.catalogCompanyId != obj.catalogCompanyId) {
                                    orig = (CatalogCompany) this.companyById.get(current.catalogCompanyId);
                                    if (orig != null) {
                                        orig.getDepartments().remove(current);
                                    }
                                }
                                current.update(obj);
                                if (orig != null) {
                                    company = (CatalogCompany) this.companyById.get(current.catalogCompanyId);
                                    if (company != null) {
                                        company.getDepartments().add(current);
                                        Collections.sort(company.getDepartments());
                                    }
                                }
                                current.setCheck(true);
                            } else {
                                list.add(new CatalogDepartment(obj));
                            }
                        }
                        // New departments are attached in runs of equal company id. Each company's
                        // list is sorted when the run moves to a different company and once after
                        // the loop. A department whose company is not cached is only indexed by
                        // id.
                        if (!list.isEmpty()) {
                            company = null;
                            for (CatalogDepartment obj : (List<CatalogDepartment>) list) {
                                this.departmentById.put(obj.id, obj);
                                if (company == null || company.id != obj.catalogCompanyId) {
                                    if (company != null) {
                                        Collections.sort(company.getDepartments());
                                    }
                                    company = (CatalogCompany) this.companyById.get(obj.catalogCompanyId);
                                }
                                if (company != null) {
                                    company.getDepartments().add(obj);
                                }
                            }
                            if (company != null) {
                                Collections.sort(company.getDepartments());
                            }
                        }
                    }
                    this.pruneDepartments();
                    this.departmentsVersion = count;
                }
            }            
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_COMPANIES_END, null, null);
            }
        }
    }            
    
    public void refreshFuelStationsAndNotify() {
        refreshFuelStations(true);
    }    
    
    /**
     * Runs three gated passes under the fuelStationList lock: stations, then terminals, then fuel
     * logs. Terminals and fuel logs are attached to their station's own lists. Each pass stores
     * its own version, and all three share the fuel station START/END pair.
     */
    public void refreshFuelStations(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_FUELSTATIONS_START, null, null);
            }            
            long count = getFuelStationsVersion();
            if (this.fuelStationsVersion != count) {
                BCatalogFuelStation[] source = getFuelStations();
                synchronized (this.fuelStationList) {
                    this.clearFuelStationChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogFuelStation obj : source) {
                            FuelStation current = (FuelStation) this.fuelStationById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new FuelStation(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.fuelStationList.addAll(list);
                            for (FuelStation obj : (List<FuelStation>) list) {
                                this.fuelStationById.put(obj.id, obj);
                            }
                        }
                    }
                    this.pruneFuelStations();
                    Collections.sort(this.fuelStationList);
                    this.fuelStationsVersion = count;
                }
            }
            // The terminals pass runs whenever the terminal count changed, even if the station
            // pass was skipped.
            count = getFuelTerminalsVersion();
            if (this.fuelTerminalsVersion != count) {
                BCatalogFuelTerminal[] source = getFuelTerminals();
                synchronized (this.fuelStationList) {
                    this.clearFuelTerminalChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        FuelStation station = null;
                        for (BCatalogFuelTerminal obj : source) {
                            FuelTerminal current = (FuelTerminal) this.fuelTerminalById.get(obj.id);
                            if (current != null) {
                                // The serial index is re-keyed around update like the driver rfid
                                // index. The old non-blank serial is removed, the entry updated,
                                // and the new non-blank serial put back, so a changed serial
                                // number moves its key.
                                if (current.serialNumber != null && !current.serialNumber.trim().isEmpty()) {
                                    this.fuelTerminalBySerial.remove(current.serialNumber);
                                }
                                FuelStation orig = null;
                                // Terminals whose station id changed are detached from the old
                                // station's list and, if that station was found, attached and
                                // sorted under the new one, as vehicles move between groups.
                                if (current.catalogFuelStationId != obj.catalogFuelStationId) {
                                    orig = (FuelStation) this.fuelStationById.get(current.catalogFuelStationId);
                                    if (orig != null) {
                                        orig.getTerminals().remove(current);
                                    }
                                }
                                current.update(obj);
                                if (current.serialNumber != null && !current.serialNumber.trim().isEmpty()) {
                                    this.fuelTerminalBySerial.put(current.serialNumber, current);
                                }
                                if (orig != null) {
                                    station = (FuelStation) this.fuelStationById.get(current.catalogFuelStationId);
                                    if (station != null) {
                                        station.getTerminals().add(current);
                                        Collections.sort(station.getTerminals());
                                    }
                                }
                                current.setCheck(true);
                            } else {
                                list.add(new FuelTerminal(obj));
                            }
                        }
                        // New terminals are indexed by id and by serial number. They are attached
                        // to station lists in runs of equal station id, and each list is sorted
                        // when the run changes and once after the loop.
                        if (!list.isEmpty()) {
                            station = null;
                            for (FuelTerminal obj : (List<FuelTerminal>) list) {
                                this.fuelTerminalById.put(obj.id, obj);
                                this.fuelTerminalBySerial.put(obj.serialNumber, obj);
                                if (station == null || station.id != obj.catalogFuelStationId) {
                                    if (station != null) {
                                        Collections.sort(station.getTerminals());
                                    }
                                    station = (FuelStation) this.fuelStationById.get(obj.catalogFuelStationId);
                                }
                                if (station != null) {
                                    station.getTerminals().add(obj);
                                }
                            }
                            if (station != null) {
                                Collections.sort(station.getTerminals());
                            }
                        }
                    }
                    this.pruneFuelTerminals();
                    this.fuelTerminalsVersion = count;
                }
            }
            // Fuel logs follow the terminal pattern without a secondary index. They are matched by
            // id, moved between stations when their station id changes, attached in runs when new,
            // then pruned.
            count = getFuelLogsVersion();
            if (this.fuelLogsVersion != count) {
                BCatalogFuelLog[] source = getFuelLogs();
                synchronized (this.fuelStationList) {
                    this.clearFuelLogChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        FuelStation station = null;
                        for (BCatalogFuelLog obj : source) {
                            FuelEntry current = (FuelEntry) this.fuelLogById.get(obj.id);
                            if (current != null) {
                                FuelStation orig = null;
                                if (current.catalogFuelStationId != obj.catalogFuelStationId) {
                                    orig = (FuelStation) this.fuelStationById.get(current.catalogFuelStationId);
                                    if (orig != null) {
                                        orig.getFuelLogs().remove(current);
                                    }
                                }
                                current.update(obj);
                                if (orig != null) {
                                    station = (FuelStation) this.fuelStationById.get(current.catalogFuelStationId);
                                    if (station != null) {
                                        station.getFuelLogs().add(current);
                                        Collections.sort(station.getFuelLogs());
                                    }
                                }
                                current.setCheck(true);
                            } else {
                                list.add(new FuelEntry(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            station = null;
                            for (FuelEntry obj : (List<FuelEntry>) list) {
                                this.fuelLogById.put(obj.id, obj);
                                if (station == null || station.id != obj.catalogFuelStationId) {
                                    if (station != null) {
                                        Collections.sort(station.getFuelLogs());
                                    }
                                    station = (FuelStation) this.fuelStationById.get(obj.catalogFuelStationId);
                                }
                                if (station != null) {
                                    station.getFuelLogs().add(obj);
                                }
                            }
                            if (station != null) {
                                Collections.sort(station.getFuelLogs());
                            }
                        }
                    }
                    this.pruneFuelLogs();
                    this.fuelLogsVersion = count;
                }
            }                     
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_FUELSTATIONS_END, null, null);
            }
        }
    }            
                
    public void refreshFuelTypesAndNotify() {
        refreshFuelTypes(true);
    }     
    
    /**
     * Gated on the fuel type count. When it differs, types are reconciled by id, fuelTypeByNumber
     * is kept in step for numbers above 0 only, and the list is pruned and re-sorted before the
     * version is stored.
     */
    public void refreshFuelTypes(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_FUELTYPES_START, null, null);
            }        
            long count = getFuelTypesVersion();
            if (this.fuelTypesVersion != count) {
                BCatalogFuelType[] source = getFuelTypes();
                synchronized (this.fuelTypeList) {
                    this.clearFuelTypeChecks();
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogFuelType obj : source) {
                            FuelType current = (FuelType) this.fuelTypeById.get(obj.id);
                            if (current != null) {
                                // Numbers of 0 or below are never indexed. A type changing from
                                // number 3 to number 4 has key 3 removed before update and key 4
                                // added after it.
                                if (current.number > 0) {
                                    this.fuelTypeByNumber.remove(current.number);
                                }
                                current.update(obj);
                                if (current.number > 0) {
                                    this.fuelTypeByNumber.put(current.number, current);
                                }
                                current.setCheck(true);
                            } else {
                                list.add(new FuelType(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.fuelTypeList.addAll(list);
                            for (FuelType obj : (List<FuelType>) list) {
                                this.fuelTypeById.put(obj.id, obj);
                                if (obj.number > 0) {
                                    this.fuelTypeByNumber.put(obj.number, obj);
                                }
                            }
                        }
                    }
                    this.pruneFuelTypes();
                    Collections.sort(this.fuelTypeList);
                    this.fuelTypesVersion = count;
                }
            }
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_FUELTYPES_END, null, null);
            }
        }
    }                         
    
    public void refreshObjectsAndNotify() {
        refreshObjects(true);
    }     
    
    /**
     * Runs three gated passes, one per object group, each reading its count and objects inside its
     * own list's lock. Groups 1, 0 and 2 fill the primary, secondary and tertiary lists. The lists
     * share objectById, and no re-sort is applied, so new items stay in the order they were
     * appended.
     */
    public void refreshObjects(boolean notify) {
        try {
            if (notify) {
                this.firePropertyChange(PROPERTY_OBJECTS_START, null, null);
            }            
            // object group 1 feeds the primary list
            synchronized (this.primaryObjectList) {
                // Unlike the other refreshes, the count is read inside the lock, so the version
                // check and the merge happen under the same monitor.
                long count = getObjectsVersion(1);
                if (this.primaryObjectsVersion != count) {
                    this.clearPrimaryObjectChecks();
                    BCatalogObject[] source = getObjects(1);
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogObject obj : source) {
                            // Matched by id in the shared map and updated in place; unmatched
                            // records become new ComboItem entries for this group's list.
                            ComboItem current = (ComboItem) this.objectById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new ComboItem(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.primaryObjectList.addAll(list);
                            for (ComboItem obj : (List<ComboItem>) list) {
                                this.objectById.put(obj.id, obj);
                            }
                        }
                    }
                    this.prunePrimaryObjects();
                    this.primaryObjectsVersion = count;
                }
            }
            // object group 0 feeds the secondary list
            synchronized (this.secondaryObjectList) {
                long count = getObjectsVersion(0);
                if (this.secondaryObjectsVersion != count) {
                    this.clearSecondaryObjectChecks();
                    BCatalogObject[] source = getObjects(0);
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogObject obj : source) {
                            ComboItem current = (ComboItem) this.objectById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new ComboItem(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.secondaryObjectList.addAll(list);
                            for (ComboItem obj : (List<ComboItem>) list) {
                                this.objectById.put(obj.id, obj);
                            }
                        }
                    }
                    this.pruneSecondaryObjects();
                    this.secondaryObjectsVersion = count;
                }
            }
            // object group 2 feeds the tertiary list
            synchronized (this.tertiaryObjectList) {
                long count = getObjectsVersion(2);
                if (this.tertiaryObjectsVersion != count) {
                    this.clearTertiaryObjectChecks();
                    BCatalogObject[] source = getObjects(2);
                    if (source != null && source.length > 0) {
                        List list = new ArrayList();
                        for (BCatalogObject obj : source) {
                            ComboItem current = (ComboItem) this.objectById.get(obj.id);
                            if (current != null) {
                                current.update(obj);
                                current.setCheck(true);
                            } else {
                                list.add(new ComboItem(obj));
                            }
                        }
                        if (!list.isEmpty()) {
                            this.tertiaryObjectList.addAll(list);
                            for (ComboItem obj : (List<ComboItem>) list) {
                                this.objectById.put(obj.id, obj);
                            }
                        }
                    }
                    this.pruneTertiaryObjects();
                    this.tertiaryObjectsVersion = count;
                }
            }            
        } finally {
            if (notify) {
                this.firePropertyChange(PROPERTY_OBJECTS_END, null, null);
            }
        }
    }
        
    /**
     * Groups the source records by userId into lists inside a new map, then swaps that map in. A
     * null or empty source gives an empty map, and records keep source order within each user's
     * list. For records with userIds 4, 9, 4, the map gets key 4 with two records and key 9 with
     * one.
     */
    public void rebuildUserCompanyLinks() {
        Map map = new HashMap();
        BUserCatalogCompanyLink[] source = getUserCompanyLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogCompanyLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userCompanyLinks = map;
    }

    /**
     * Same grouping and swap as rebuildUserCompanyLinks, over driver link records.
     */
    public void rebuildUserDriverLinks() {
        Map map = new HashMap();
        BUserCatalogDriverLink[] source = getUserDriverLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogDriverLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userDriverLinks = map;
    }   
    
    /**
     * Same grouping and swap as rebuildUserCompanyLinks, over object link records.
     */
    public void rebuildUserObjectLinks() {
        Map map = new HashMap();
        BUserCatalogObjectLink[] source = getUserObjectLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogObjectLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userObjectLinks = map;
    }    
    
    /**
     * Same grouping and swap as rebuildUserCompanyLinks, over vehicle group link records.
     */
    public void rebuildUserVehicleGroupLinks() {
        Map map = new HashMap();
        BUserCatalogVehicleGroupLink[] source = getUserVehicleGroupLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogVehicleGroupLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userVehicleGroupLinks = map;
    }      
    
    /**
     * Same grouping and swap as rebuildUserCompanyLinks, over fuel station link records.
     */
    public void rebuildUserFuelStationLinks() {
        Map map = new HashMap();
        BUserCatalogFuelStationLink[] source = getUserFuelStationLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogFuelStationLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userFuelStationLinks = map;
    }    
    
    /**
     * Same grouping and swap as rebuildUserCompanyLinks, over fuel type link records.
     */
    public void rebuildUserFuelTypeLinks() {
        Map map = new HashMap();
        BUserCatalogFuelTypeLink[] source = getUserFuelTypeLinkSource();
        if (source != null && source.length > 0) {
            for (BUserCatalogFuelTypeLink object : source) {
                List list = (List) map.get(object.userId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(object.userId, list);
                }
                list.add(object);
            }
        }
        this.userFuelTypeLinks = map;
    }      
    
    /**
     * Returns the current list reference. A later refreshCalendars installs a new list instead of
     * changing this one.
     */
    public List getCalendarList() {
        return this.calendarList;
    }
    
    /**
     * Returns the live list that refreshSensors edits while holding its lock. A caller iterating
     * it can synchronize on the returned list so a refresh does not change it mid-iteration.
     */
    public List getSensorGroupList() {
        return this.sensorGroupList;
    }
    
    /**
     * Returns null when no group with that id is cached.
     */
    public Contact getSensorGroup(int id) {
        return (Contact) this.sensorGroupById.get(id);
    }

    public List getSensorGroupLocaleList() {
        return this.sensorGroupLocaleList;
    }
    
    /**
     * Looks up a separate map from getSensorGroup, keyed by the locale record's id.
     */
    public CatalogSensorGroup findSensorGroupLocale(int id) {
        return (CatalogSensorGroup) this.sensorGroupLocaleById.get(id);
    }

    public List getSensorList() {
        return this.sensorList;
    }
    
    /**
     * Exact, case-sensitive match on internalName; returns null when no sensor is cached under it.
     */
    public CatalogSensorDef findSensorByInternalName(String internalName) {
        return (CatalogSensorDef) this.sensorByInternalName.get(internalName);
    }
    
    public List getSensorLocaleList() {
        return this.sensorLocaleList;
    }
    
    public CatalogSensor findSensorLocaleByInternalName(String internalName) {
        return (CatalogSensor) this.sensorLocaleByInternalName.get(internalName);
    }    
    
    public List getCauseEventList() {
        return this.causeEventList;
    }

    public CatalogCauseEventEntity findCauseEvent(int id) {
        return (CatalogCauseEventEntity) this.causeEventById.get(id);
    }    
    
    /**
     * Scans the calendar list in order and returns the first entry whose date has the same year,
     * month and day of month as the given date in the default time zone. Time of day is ignored,
     * so an entry at 00:00 matches a query at 17:30 on the same day. A null date or no match
     * returns null.
     */
    public CalendarEntry findCalendarByDate(Date date) {
        if (date == null) {
            return null;
        }
        // The target is set once, before the loop; only entryCalendar changes per entry.
        this.targetCalendar.setTime(date);
        for (CalendarEntry obj : (List<CalendarEntry>) this.calendarList) {
            this.entryCalendar.setTime(obj.getDate());
            if (this.entryCalendar.get(Calendar.YEAR) == this.targetCalendar.get(Calendar.YEAR) &&
                this.entryCalendar.get(Calendar.MONTH) == this.targetCalendar.get(Calendar.MONTH) &&
                this.entryCalendar.get(Calendar.DAY_OF_MONTH) == this.targetCalendar.get(Calendar.DAY_OF_MONTH)) {
                return obj;
            }
        }
        return null;
    }     
    
    /**
     * Live list that refreshDrivers edits under its own lock.
     */
    public List getDriverList() {
        return this.driverList;
    }   
    
    /**
     * Copies the live list to an array first, then keeps drivers whose isSelected is true. The
     * loop therefore never iterates the list a refresh may be editing. The result is a new list
     * the caller owns.
     */
    public List getActiveDrivers() {
        List list = new ArrayList();
        Object[] array = this.driverList.toArray();
        for (Object obj : array) {
            if (((CatalogDriver) obj).isSelected()) {
                list.add((CatalogDriver) obj);
            }
        }
        return list;
    }      
    
    /**
     * Clears the selection on every cached driver, using the same array-copy approach as
     * getActiveDrivers.
     */
    public void resetDriverSelection() {
        Object[] array = this.driverList.toArray();
        for (Object obj : array) {
            ((CatalogDriver) obj).setSelected(false);
        }
    }  
    
    /**
     * Only the tertiary object list is reset; the primary and secondary lists keep their
     * selections.
     */
    public void resetObjectSelection() {
        Object[] array = this.tertiaryObjectList.toArray();
        for (Object obj : array) {
            ((ComboItem) obj).setSelected(false);
        }
    }      
    
    public CatalogDriver findDriver(int id) {
        return (CatalogDriver) this.driverById.get(id);
    }
    
    /**
     * A null or empty rfid returns null without consulting the index.
     */
    public CatalogDriver findDriverByRfid(String rfid) {
        if (rfid == null || rfid.isEmpty()) {
            return null;
        }
        return (CatalogDriver) this.driverByRfid.getValue(rfid);
    }   

    public List getVehicleGroupList() {
        return this.vehicleGroupList;
    }
    
    public List getCompanyList() {
        return this.companyList;
    }    
    
    public CatalogVehicleGroup getVehicleGroup(int id) {
        return (CatalogVehicleGroup) this.vehicleGroupById.get(id);
    }   
    
    /**
     * Follows parentId upward until a group whose parentId is 0 or its own id. For example, group
     * 9 with parent 4, and group 4 with parent 0, returns group 4. If any group on the chain is
     * not cached, the result is null rather than the last group reached.
     */
    public CatalogVehicleGroup findRootVehicleGroup(int id) {
        CatalogVehicleGroup obj = getVehicleGroup(id);
        if (obj != null) {
            if (obj.parentId == 0 || obj.parentId == obj.id) {
                return obj;
            }
            return findRootVehicleGroup(obj.parentId);
        }
        return null;
    }   
    
    public List getFuelStationList() {
        return this.fuelStationList;
    }    
    
    /**
     * Locks fuelStationList while filtering, so the scan does not interleave with
     * refreshFuelStations. Returns the selected stations in list order as a new list.
     */
    public List getActiveFuelStations() {
        List list = new ArrayList();
        synchronized (this.fuelStationList) {
            for (FuelStation obj : (List<FuelStation>) this.fuelStationList) {
                if (obj.isSelected()) {
                    list.add(obj);
                }
            }
        }
        return list;
    }       
    
    public FuelStation findFuelStation(int id) {
        return (FuelStation) this.fuelStationById.get(id);
    }     
    
    public FuelTerminal findFuelTerminal(int id) {
        return (FuelTerminal) this.fuelTerminalById.get(id);
    }     
    
    /**
     * Looks the serial number up as given; no trimming is applied to the key.
     */
    public FuelTerminal findFuelTerminalBySerial(String serialNumber) {
        return (FuelTerminal) this.fuelTerminalBySerial.get(serialNumber);
    }     
    
    public List getFuelTypeList() {
        return this.fuelTypeList;
    }        
    
    /**
     * Returns a new array holding the fuel types in the list's sorted order.
     */
    public FuelType[] getFuelTypeArray() {
        return (FuelType[]) this.fuelTypeList.toArray(new FuelType[0]);
    }      
    
    public FuelType findFuelType(int id) {
        return (FuelType) this.fuelTypeById.get(id);
    }    
    
    /**
     * Only types with a number above 0 are indexed, so 0 or a negative number always returns null.
     */
    public FuelType findFuelTypeByNumber(int number) {
        return (FuelType) this.fuelTypeByNumber.get(number);
    }    
    
    /**
     * Returns direct children only, scanning under the list lock. A group whose parentId equals
     * its own id is not counted among its own children. Passing 0 returns the groups whose
     * parentId is 0.
     */
    public List getVehicleGroupChildren(int id) {
        List list = new ArrayList();
        synchronized (this.vehicleGroupList) {
            for (CatalogVehicleGroup obj : (List<CatalogVehicleGroup>) this.vehicleGroupList) {
                if (obj.parentId == id && obj.id != id) {
                    list.add(obj);
                }
            }
        }
        return list;
    }    
    
    /**
     * Builds the path from the root down, joining each group's toString with a backslash. If
     * groups 4 and 9 print as North and Trucks and 9's parent is 4 with parent 0, id 9 gives
     * North\Trucks. An unknown id gives an empty string, and a parent that is not cached leaves a
     * leading backslash.
     */
    public String getVehicleGroupPath(int id) {
        String path = "";
        CatalogVehicleGroup current = (CatalogVehicleGroup) this.vehicleGroupById.get(id);
        if (current != null) {
            path = current.toString();
            // Stops at parentId 0 or below, or at a group that names itself as parent.
            if (current.parentId > 0 && current.parentId != current.id) {
                path = getVehicleGroupPath(current.parentId) + "\\" + path;
            }
        }
        return path;
    } 
 
    public CatalogVehicle getVehicle(int id) {
        return (CatalogVehicle) this.vehicleById.get(id);
    }     
    
    public CatalogCompany getCompany(int id) {
        return (CatalogCompany) this.companyById.get(id);
    }   
    
    public CatalogDepartment getDepartment(int id) {
        return (CatalogDepartment) this.departmentById.get(id);
    }       
    
    public List getPrimaryObjectList() {
        return this.primaryObjectList;
    }    
    
    public List getSecondaryObjectList() {
        return this.secondaryObjectList;
    }    
    
    public List getTertiaryObjectList() {
        return this.tertiaryObjectList;
    }
    
    /**
     * Searches all three object lists at once through the shared map.
     */
    public ComboItem findObject(int id) {
        return (ComboItem) this.objectById.get(id);
    }
    
    /**
     * Compares names after trimming, lower-casing in the default locale and removing all
     * whitespace, so "  Main Depot " matches a stored "maindepot". Returns the first match in list
     * order, or null for null, blank or unmatched input.
     */
    public ComboItem findPrimaryObjectByName(String name) {
        if (name != null && !name.trim().isEmpty()) {
            String match = name.trim().toLowerCase().replaceAll("\\s","");
            for (ComboItem obj : (List<ComboItem>) this.primaryObjectList) {
                if (obj.name != null && obj.name.trim().toLowerCase().replaceAll("\\s","").equals(match)) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }    
    
    /**
     * Same normalized match as findPrimaryObjectByName, over the secondary list.
     */
    public ComboItem findSecondaryObjectByName(String name) {
        if (name != null && !name.trim().isEmpty()) {
            String match = name.trim().toLowerCase().replaceAll("\\s","");
            for (ComboItem obj : (List<ComboItem>) this.secondaryObjectList) {
                if (obj.name != null && obj.name.trim().toLowerCase().replaceAll("\\s","").equals(match)) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }      

    /**
     * Plain equals against the stored name, so case and spacing must match exactly. The trim only
     * guards against blank input; the compared value is not trimmed.
     */
    public ComboItem findPrimaryObjectByExactName(String name) {
        if (name != null && !name.trim().isEmpty()) {
            for (ComboItem obj : (List<ComboItem>) this.primaryObjectList) {
                if (obj.name != null && obj.name.equals(name)) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }    
    
    /**
     * Exact match as in findPrimaryObjectByExactName, over the secondary list.
     */
    public ComboItem findSecondaryObjectByExactName(String name) {
        if (name != null && !name.trim().isEmpty()) {
            for (ComboItem obj : (List<ComboItem>) this.secondaryObjectList) {
                if (obj.name != null && obj.name.equals(name)) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }       
    
    /**
     * Fetches the user's list and returns the first record with the given company id. Returns null
     * when the user has no links or none match.
     */
    public BUserCatalogCompanyLink findUserCompanyLink(int userId, int catalogCompanyId) {
        List list = (List) this.userCompanyLinks.get(userId);
        if (list != null) {
            for (BUserCatalogCompanyLink obj : (List<BUserCatalogCompanyLink>) list) {
                if (obj.catalogCompanyId == catalogCompanyId) {
                    return obj;
                }
            }
        }
        return null;
    }    
    
    /**
     * Returns the current map reference, which the next rebuildUserCompanyLinks replaces rather
     * than edits.
     */
    public Map getUserCompanyLinkMap() {
        return this.userCompanyLinks;
    }    
    
    /**
     * Same search as findUserCompanyLink, matching catalogDriverId in the user's driver links.
     */
    public BUserCatalogDriverLink findUserDriverLink(int userId, int catalogDriverId) {
        List list = (List) this.userDriverLinks.get(userId);
        if (list != null) {
            for (BUserCatalogDriverLink obj : (List<BUserCatalogDriverLink>) list) {
                if (obj.catalogDriverId == catalogDriverId) {
                    return obj;
                }
            }
        }
        return null;
    }    
    
    public Map getUserDriverLinkMap() {
        return this.userDriverLinks;
    }    
    
    /**
     * Same search as findUserCompanyLink, matching catalogObjecttId in the user's object links.
     */
    public BUserCatalogObjectLink findUserObjectLink(int userId, int catalogObjectId) {
        List list = (List) this.userObjectLinks.get(userId);
        if (list != null) {
            for (BUserCatalogObjectLink obj : (List<BUserCatalogObjectLink>) list) {
                if (obj.catalogObjecttId == catalogObjectId) {
                    return obj;
                }
            }
        }
        return null;
    }
    
    public Map getUserObjectLinkMap() {
        return this.userObjectLinks;
    }

    /**
     * Same search as findUserCompanyLink, matching catalogVehicleGroupId.
     */
    public BUserCatalogVehicleGroupLink findUserVehicleGroupLink(int userId, int catalogVehicleGroupId) {
        List list = (List) this.userVehicleGroupLinks.get(userId);
        if (list != null) {
            for (BUserCatalogVehicleGroupLink obj : (List<BUserCatalogVehicleGroupLink>) list) {
                if (obj.catalogVehicleGroupId == catalogVehicleGroupId) {
                    return obj;
                }
            }
        }
        return null;
    }    
    
    public Map getUserVehicleGroupLinkMap() {
        return this.userVehicleGroupLinks;
    }    
    
    /**
     * Same search as findUserCompanyLink, matching catalogFuelStationId.
     */
    public BUserCatalogFuelStationLink findUserFuelStationLink(int userId, int catalogFuelStationId) {
        List list = (List) this.userFuelStationLinks.get(userId);
        if (list != null) {
            for (BUserCatalogFuelStationLink obj : (List<BUserCatalogFuelStationLink>) list) {
                if (obj.catalogFuelStationId == catalogFuelStationId) {
                    return obj;
                }
            }
        }
        return null;
    }    
    
    public Map getUserFuelStationLinkMap() {
        return this.userFuelStationLinks;
    }    
    
    /**
     * Same search as findUserCompanyLink, matching catalogFuelTypeId.
     */
    public BUserCatalogFuelTypeLink findUserFuelTypeLink(int userId, int catalogFuelTypeId) {
        List list = (List) this.userFuelTypeLinks.get(userId);
        if (list != null) {
            for (BUserCatalogFuelTypeLink obj : (List<BUserCatalogFuelTypeLink>) list) {
                if (obj.catalogFuelTypeId == catalogFuelTypeId) {
                    return obj;
                }
            }
        }
        return null;
    }    
    
    public Map getUserFuelTypeLinkMap() {
        return this.userFuelTypeLinks;
    }            
    
    /**
     * Called under the sensorGroupList lock before a merge, so that every group starts the pass
     * unmarked.
     */
    private void clearSensorGroupChecks() {
        for (Contact obj : (List<Contact>) this.sensorGroupList) {
            obj.setCheck(false);
        }
    }

    /**
     * Collects unmarked entries first and removes them afterwards, because removing from an
     * ArrayList inside its own for-each loop would throw ConcurrentModificationException. Each
     * entry is dropped from the id map and from the list, and List.remove drops the first element
     * equal to it.
     */
    private void pruneSensorGroups() {
        List list = new ArrayList();
        for (Contact obj : (List<Contact>) this.sensorGroupList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (Contact obj : (List<Contact>) list) {
            this.sensorGroupById.remove(obj.id);
            this.sensorGroupList.remove(obj);
        }
    }
    
    private void clearSensorGroupLocaleChecks() {
        for (CatalogSensorGroup obj : (List<CatalogSensorGroup>) this.sensorGroupLocaleList) {
            obj.setCheck(false);
        }
    }

    private void pruneSensorGroupLocales() {
        List list = new ArrayList();
        for (CatalogSensorGroup obj : (List<CatalogSensorGroup>) this.sensorGroupLocaleList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogSensorGroup obj : (List<CatalogSensorGroup>) list) {
            this.sensorGroupLocaleById.remove(obj.id);
            this.sensorGroupLocaleList.remove(obj);
        }
    }    
    
    private void clearSensorChecks() {
        for (CatalogSensorDef obj : (List<CatalogSensorDef>) this.sensorList) {
            obj.setCheck(false);
        }
    }

    private void pruneSensors() {
        List list = new ArrayList();
        for (CatalogSensorDef obj : (List<CatalogSensorDef>) this.sensorList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogSensorDef obj : (List<CatalogSensorDef>) list) {
            this.sensorByInternalName.remove(obj.internalName);
            this.sensorList.remove(obj);
        }
    }       
    
    private void clearSensorLocaleChecks() {
        for (CatalogSensor obj : (List<CatalogSensor>) this.sensorLocaleList) {
            obj.setCheck(false);
        }
    }

    private void pruneSensorLocales() {
        List list = new ArrayList();
        for (CatalogSensor obj : (List<CatalogSensor>) this.sensorLocaleList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogSensor obj : (List<CatalogSensor>) list) {
            this.sensorLocaleByInternalName.remove(obj.internalName);
            this.sensorLocaleList.remove(obj);
        }
    }        
    
    private void clearCauseEventChecks() {
        for (CatalogCauseEventEntity obj : (List<CatalogCauseEventEntity>) this.causeEventList) {
            obj.setCheck(false);
        }
    }

    private void pruneCauseEvents() {
        List list = new ArrayList();
        for (CatalogCauseEventEntity obj : (List<CatalogCauseEventEntity>) this.causeEventList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogCauseEventEntity obj : (List<CatalogCauseEventEntity>) list) {
            this.causeEventById.remove(obj.id);
            this.causeEventList.remove(obj);
        }
    }    
    
    private void clearDriverChecks() {
        for (CatalogDriver obj : (List<CatalogDriver>) this.driverList) {
            obj.setCheck(false);
        }
    }

    /**
     * Besides the id map and the list, each removed driver with a non-null rfid also has
     * removeValue called on driverByRfid with that rfid.
     */
    private void pruneDrivers() {
        List list = new ArrayList();
        for (CatalogDriver obj : (List<CatalogDriver>) this.driverList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogDriver obj : (List<CatalogDriver>) list) {
            this.driverById.remove(obj.id);
            if (obj.rfid != null) {
                this.driverByRfid.removeValue(obj.rfid);
            }
            this.driverList.remove(obj);
        }
    }     
    
    private void clearVehicleGroupChecks() {
        for (CatalogVehicleGroup obj : (List<CatalogVehicleGroup>) this.vehicleGroupList) {
            obj.setCheck(false);
        }
    }

    /**
     * Removing a group also removes its vehicles from vehicleById, so vehicle lookups stop finding
     * them along with the group.
     */
    private void pruneVehicleGroups() {
        List list = new ArrayList();
        for (CatalogVehicleGroup obj : (List<CatalogVehicleGroup>) this.vehicleGroupList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogVehicleGroup obj : (List<CatalogVehicleGroup>) list) {
            this.vehicleGroupById.remove(obj.id);
            this.vehicleGroupList.remove(obj);
            List vehicles = obj.getVehicles();
            for (CatalogVehicle vehicle : (List<CatalogVehicle>) vehicles) {
                this.vehicleById.remove(vehicle.id);
            }
        }
    }   
    
    /**
     * Reaches vehicles only through the lists of cached groups.
     */
    private void clearVehicleChecks() {
        for (CatalogVehicleGroup vg : (List<CatalogVehicleGroup>) this.vehicleGroupList) {
            List vehicles = vg.getVehicles();
            for (CatalogVehicle obj : (List<CatalogVehicle>) vehicles) {
                obj.setCheck(false);
            }
        }
    }

    /**
     * Collects unmarked vehicles across all groups, then removes each one from vehicleById and
     * from the list of the group its catalogVehicleGroupId names.
     */
    private void pruneVehicles() {
        List list = new ArrayList();
        for (CatalogVehicleGroup vg : (List<CatalogVehicleGroup>) this.vehicleGroupList) {
            List vehicles = vg.getVehicles();
            for (CatalogVehicle obj : (List<CatalogVehicle>) vehicles) {
                if (!obj.isCheck()) {
                    list.add(obj);
                }
            }
        }
        for (CatalogVehicle obj : (List<CatalogVehicle>) list) {
            this.vehicleById.remove(obj.id);
            CatalogVehicleGroup vehicleGroup = (CatalogVehicleGroup) this.vehicleGroupById.get(obj.catalogVehicleGroupId);
            if (vehicleGroup != null) {
                vehicleGroup.getVehicles().remove(obj);
            }
        }
    }   
    
   private void clearCompanyChecks() {
        for (CatalogCompany obj : (List<CatalogCompany>) this.companyList) {
            obj.setCheck(false);
        }
    }

    /**
     * Dropping a company also drops its departments from departmentById.
     */
    private void pruneCompanies() {
        List list = new ArrayList();
        for (CatalogCompany obj : (List<CatalogCompany>) this.companyList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (CatalogCompany obj : (List<CatalogCompany>) list) {
            this.companyById.remove(obj.id);
            this.companyList.remove(obj);
            List departments = obj.getDepartments();
            for (CatalogDepartment department : (List<CatalogDepartment>) departments) {
                this.departmentById.remove(department.id);
            }
        }
    }   
   
    /**
     * Reaches departments only through the lists of cached companies.
     */
    private void clearDepartmentChecks() {
        for (CatalogCompany company : (List<CatalogCompany>) this.companyList) {
            for (CatalogDepartment obj : (List<CatalogDepartment>) company.getDepartments()) {
                obj.setCheck(false);
            }
        }
    }
   
    /**
     * Collects unmarked departments across all companies, then removes each one from
     * departmentById and from the list of the company its catalogCompanyId names.
     */
    private void pruneDepartments() {
        List list = new ArrayList();
        for (CatalogCompany company : (List<CatalogCompany>) this.companyList) {
            for (CatalogDepartment obj : (List<CatalogDepartment>) company.getDepartments()) {
                if (!obj.isCheck()) {
                    list.add(obj);
                }
            }
        }
        for (CatalogDepartment obj : (List<CatalogDepartment>) list) {
            this.departmentById.remove(obj.id);
            CatalogCompany company = (CatalogCompany) this.companyById.get(obj.catalogCompanyId);
            if (company != null) {
                company.getDepartments().remove(obj);
            }
        }
    }
    
   private void clearFuelStationChecks() {
        for (FuelStation obj : (List<FuelStation>) this.fuelStationList) {
            obj.setCheck(false);
        }
    }

    /**
     * Dropping a station also drops its terminals from fuelTerminalById.
     */
    private void pruneFuelStations() {
        List list = new ArrayList();
        for (FuelStation obj : (List<FuelStation>) this.fuelStationList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (FuelStation obj : (List<FuelStation>) list) {
            this.fuelStationById.remove(obj.id);
            this.fuelStationList.remove(obj);
            List terminals = obj.getTerminals();
            for (FuelTerminal terminal : (List<FuelTerminal>) terminals) {
                this.fuelTerminalById.remove(terminal.id);
            }
        }
    } 
    
   private void clearFuelTerminalChecks() {
        for (FuelStation station : (List<FuelStation>) this.fuelStationList) {
            for (FuelTerminal obj : (List<FuelTerminal>) station.getTerminals()) {
                obj.setCheck(false);
            }
        }
    }
   
    /**
     * Collects unmarked terminals across all stations, then removes each one from both indexes and
     * from its station's list.
     */
    private void pruneFuelTerminals() {
        List list = new ArrayList();
        for (FuelStation station : (List<FuelStation>) this.fuelStationList) {
            for (FuelTerminal obj : (List<FuelTerminal>) station.getTerminals()) {
                if (!obj.isCheck()) {
                    list.add(obj);
                }
            }
        }
        for (FuelTerminal obj : (List<FuelTerminal>) list) {
            this.fuelTerminalById.remove(obj.id);
            // The two-argument Map.remove deletes the serial key only while it still maps to this
            // terminal, so a serial another terminal took during this refresh keeps its entry.
            this.fuelTerminalBySerial.remove(obj.serialNumber, obj);
            FuelStation station = (FuelStation) this.fuelStationById.get(obj.catalogFuelStationId);
            if (station != null) {
                station.getTerminals().remove(obj);
            }
        }
    }    

   private void clearFuelLogChecks() {
        for (FuelStation station : (List<FuelStation>) this.fuelStationList) {
            for (FuelEntry obj : (List<FuelEntry>) station.getFuelLogs()) {
                obj.setCheck(false);
            }
        }
    }   

    /**
     * Collects unmarked fuel logs across all stations, then removes each one from fuelLogById and
     * from the log list of the station its catalogFuelStationId names.
     */
    private void pruneFuelLogs() {
        List list = new ArrayList();
        for (FuelStation station : (List<FuelStation>) this.fuelStationList) {
            for (FuelEntry obj : (List<FuelEntry>) station.getFuelLogs()) {
                if (!obj.isCheck()) {
                    list.add(obj);
                }
            }
        }
        for (FuelEntry obj : (List<FuelEntry>) list) {
            this.fuelLogById.remove(obj.id);
            FuelStation station = (FuelStation) this.fuelStationById.get(obj.catalogFuelStationId);
            if (station != null) {
                station.getFuelLogs().remove(obj);
            }
        }
    }      
    
   private void clearFuelTypeChecks() {
        for (FuelType obj : (List<FuelType>) this.fuelTypeList) {
            obj.setCheck(false);
        }
    }

    /**
     * Pruned fuel types are removed by id, by number and from the list.
     */
    private void pruneFuelTypes() {
        List list = new ArrayList();
        for (FuelType obj : (List<FuelType>) this.fuelTypeList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (FuelType obj : (List<FuelType>) list) {
            this.fuelTypeById.remove(obj.id);
            // Removes the number key only while it still maps to this type, so a number that
            // another type took during this refresh keeps its entry.
            this.fuelTypeByNumber.remove(obj.number, obj);
            this.fuelTypeList.remove(obj);
        }
    }     
    
    private void clearPrimaryObjectChecks() {
        for (ComboItem obj : (List<ComboItem>) this.primaryObjectList) {
            obj.setCheck(false);
        }
    }
    
    private void clearSecondaryObjectChecks() {
        for (ComboItem obj : (List<ComboItem>) this.secondaryObjectList) {
            obj.setCheck(false);
        }
    }       
    
    private void clearTertiaryObjectChecks() {
        for (ComboItem obj : (List<ComboItem>) this.tertiaryObjectList) {
            obj.setCheck(false);
        }
    }      
    
    /**
     * The item is removed from objectById by id, the map shared with the other two object lists.
     */
    private void prunePrimaryObjects() {
        List list = new ArrayList();
        for (ComboItem obj : (List<ComboItem>) this.primaryObjectList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (ComboItem obj : (List<ComboItem>) list) {
            this.primaryObjectList.remove(obj);
            this.objectById.remove(obj.id);
        }
    }
    
    private void pruneSecondaryObjects() {
        List list = new ArrayList();
        for (ComboItem obj : (List<ComboItem>) this.secondaryObjectList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (ComboItem obj : (List<ComboItem>) list) {
            this.secondaryObjectList.remove(obj);
            this.objectById.remove(obj.id);
        }
    }  
    
    private void pruneTertiaryObjects() {
        List list = new ArrayList();
        for (ComboItem obj : (List<ComboItem>) this.tertiaryObjectList) {
            if (!obj.isCheck()) {
                list.add(obj);
            }
        }
        for (ComboItem obj : (List<ComboItem>) list) {
            this.tertiaryObjectList.remove(obj);
            this.objectById.remove(obj.id);
        }
    }          
}
