/*
 * Gives each server command used by the client a typed method, and keeps the state those methods
 * share. Each method picks a BTCommandType_v3 code and sends its argument through call, which
 * shows the loading state, or callQuiet, which does not. The reply is then narrowed with as,
 * message or stamp, so a reply of the wrong type turns into null or 0 and never into a
 * ClassCastException. A table built by reflection from the SET_ constants, together with a
 * hand-made table of holder classes, lets send choose the save command from the object's class
 * alone. Client-side state lives here as well: the role snapshot refreshed on login, a volatile
 * loading flag that gates cancelLoading, and a lazily filled cache of translated sensor names,
 * while host and proxy settings move between UIManager.settings and the inherited connection
 * fields.
 */
package gts.common;

import gts.broker.BCommand_v3;
import gts.broker.BConnection;
import gts.broker.BMessage;
import gts.broker.BObject;
import gts.broker.BObjectPartListener;
import gts.broker.BTCommandType_v3;
import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroOrderWorkTrans;
import gts.broker.agro.BAgroWork;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.bx.BBXController;
import gts.broker.bx.BBXControllerFile;
import gts.broker.bx.BBXMediaDir;
import gts.broker.bx.BBXMediaFile;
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
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceCommand;
import gts.broker.devices.BDeviceCommandTask;
import gts.broker.devices.BDeviceCountersValues;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceFuelTanksValues;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceGroupLink;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceProtocol;
import gts.broker.devices.BDeviceSensor;
import gts.broker.events.BEventUnconfirmed;
import gts.broker.location.BLocation;
import gts.broker.maps.BMapGeoLink;
import gts.broker.maps.BMapTiles;
import gts.broker.maps.BMapTilesVer;
import gts.broker.payment.BPayment;
import gts.broker.payment.BTariff;
import gts.broker.payment.BTariffPrice;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport12;
import gts.broker.reports.BReport17;
import gts.broker.reports.BReport18;
import gts.broker.reports.BReport19;
import gts.broker.reports.BReportConnectUser;
import gts.broker.reports.BReportTask;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteDeviceLink;
import gts.broker.routes.BRouteFlightConfirm;
import gts.broker.routes.BRouteInfo;
import gts.broker.routes.BRouteLine;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteScheduleFlight;
import gts.broker.routes.BRouteScheduleZone;
import gts.broker.routes.BRouteScheduleZoneLink;
import gts.broker.routes.BRouteZone;
import gts.broker.update.BAppFile;
import gts.broker.users.BRole;
import gts.broker.users.BRoot;
import gts.broker.users.BUserAgroCropLink;
import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.broker.users.BUserAgroWorkGroupLink;
import gts.broker.users.BUserBXControllerLink;
import gts.broker.users.BUserCatalogCompanyLink;
import gts.broker.users.BUserCatalogDriverLink;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.broker.users.BUserDeviceGroupLink;
import gts.broker.users.BUserDeviceLink;
import gts.broker.users.BUserDeviceLinksPayment;
import gts.broker.users.BUserDeviceLinksPaymentSIMSupport;
import gts.broker.users.BUserLink;
import gts.broker.users.BUserRouteLink;
import gts.broker.users.BUserRouteScheduleLink;
import gts.broker.users.BUserSensorLink;
import gts.broker.users.BUserZoneLink;
import gts.broker.users.BUserZoneProfileLink;
import gts.broker.zones.BCounter;
import gts.broker.zones.BCounterDeviceLink;
import gts.broker.zones.BCounterZoneLink;
import gts.broker.zones.BZone;
import gts.broker.zones.BZoneDeviceLink;
import gts.broker.zones.BZonesProfile;
import gts.broker.zones.BZonesProfileDeviceLink;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's connection to the server: the role of the logged-in account, the loading state,
 * the server list and proxy kept in the settings, and one method per server command. Each method
 * sends its BTCommandType_v3 command through {@link #request(short, Object, boolean)} and returns
 * the reply as the type its callers use; a reply of another type (an error message, for example)
 * gives null.
 */
public class AppBrokerConnection extends BConnection {

    /**
     * One logger for the class; the info, debug and error overrides below forward BConnection's
     * messages to it at INFO, FINE and WARNING.
     */
    private static final Logger LOG = Logger.getLogger(AppBrokerConnection.class.getName());

    // Keys of the server list and the proxy in the settings (app.ini)
    private static final String KEY_HOSTS = "BrokerHosts";
    /**
     * Saved next to KEY_HOSTS and handed to setHosts with it; it is read with an empty-string
     * default, so a saved host list without ports is still passed on.
     */
    private static final String KEY_PORTS = "BrokerPorts";
    /**
     * Read with getInteger and a default of 0 when missing, and written back from getProxyType by
     * saveProxySettings.
     */
    private static final String KEY_PROXY_TYPE = "ProxyType";
    private static final String KEY_PROXY_HOST = "ProxyHost";
    private static final String KEY_PROXY_PORT = "ProxyPort";
    /**
     * Read with getBoolean and a default of false, so a settings file without this entry passes
     * false for authentication to setProxy.
     */
    private static final String KEY_PROXY_AUTH = "ProxyAuth";
    private static final String KEY_PROXY_LOGIN = "ProxyAuthLogin";
    /**
     * Written by saveProxySettings with null replaced by an empty string, which matches the empty
     * default used when it is read back.
     */
    private static final String KEY_PROXY_PASSWORD = "ProxyAuthPassword";

    /**
     * SET_ commands by their name without "SET_" and underscores, for {@link #send(Object)}.
     */
    private static final Map<String, Short> SET_COMMANDS = new HashMap<>();
    /**
     * Holders whose class name does not name their command.
     */
    private static final Map<String, Short> SEND_HOLDERS = new HashMap<>();
    /**
     * The result of findSetCommand for each class, filled on the first send of that class. A class
     * with no command is cached as -1 rather than null, because computeIfAbsent stores nothing for
     * a null result and the search would then run on every send.
     */
    private static final Map<Class<?>, Short> SEND_CACHE = new ConcurrentHashMap<>();

    static {
        // getFields returns only public fields, inherited ones included, so every public static
        // short constant whose name starts with SET_ ends up in SET_COMMANDS.
        for (Field field : BTCommandType_v3.class.getFields()) {
            // The static check lets getShort(null) read the value without an instance; short
            // fields with other prefixes are left out.
            if (field.getType() == short.class && Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("SET_")) {
                try {
                    // Worked example: SET_USERDEVICE_LINK becomes the key USERDEVICELINK, because
                    // substring(4) drops SET_ and replace removes every underscore. Two constants
                    // whose names differ only in their underscores would share one key, and the
                    // one put last keeps it. A field whose read throws IllegalAccessException is
                    // simply left out of the map.
                    SET_COMMANDS.put(field.getName().substring(4).replace("_", ""), field.getShort(null));
                } catch (IllegalAccessException e) {
                }
            }
        }
        // findSetCommand tries this table at each class level before its name rule, so an entry
        // here wins even for a class whose name would also reduce to some SET_ key.
        SEND_HOLDERS.put("BZoneEditType", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneEditRadius", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneEditFillColor", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneEditOutlineColor", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneEditTransparentColor", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneEditAgroCrop", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneCopy", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneMove", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BZoneKML", BTCommandType_v3.SET_ZONE);
        SEND_HOLDERS.put("BRouteZoneCopy", BTCommandType_v3.SET_ROUTEZONE);
        SEND_HOLDERS.put("BRouteZoneMove", BTCommandType_v3.SET_ROUTEZONE);
        SEND_HOLDERS.put("BRouteZoneRadius", BTCommandType_v3.SET_ROUTEZONE);
        SEND_HOLDERS.put("BRouteScheduleChangeDirectZone", BTCommandType_v3.SET_ROUTESCHEDULE);
        // These four holders share one command, so send of any of them goes through
        // SET_ROUTESCHEDULEDEVICE_LINK.
        SEND_HOLDERS.put("BRouteScheduleDeviceLinkDevice", BTCommandType_v3.SET_ROUTESCHEDULEDEVICE_LINK);
        SEND_HOLDERS.put("BRouteScheduleDeviceLinkExecutorObject0", BTCommandType_v3.SET_ROUTESCHEDULEDEVICE_LINK);
        SEND_HOLDERS.put("BRouteScheduleDeviceLinkExecutorObject1", BTCommandType_v3.SET_ROUTESCHEDULEDEVICE_LINK);
        SEND_HOLDERS.put("BRouteScheduleDeviceLinkMonitorObject", BTCommandType_v3.SET_ROUTESCHEDULEDEVICE_LINK);
        SEND_HOLDERS.put("BDeviceMove", BTCommandType_v3.SET_DEVICE);
        SEND_HOLDERS.put("BUserMove", BTCommandType_v3.SET_USER);
        SEND_HOLDERS.put("BManagerMove", BTCommandType_v3.SET_MANAGER);
        SEND_HOLDERS.put("BCatalogVehicleMove", BTCommandType_v3.SET_CATALOG_VEHICLE);
        SEND_HOLDERS.put("BAgroEquipmentMove", BTCommandType_v3.SET_AGRO_EQUIPMENT);
        SEND_HOLDERS.put("BAgroWorkTypeMove", BTCommandType_v3.SET_AGRO_WORKTYPE);
        SEND_HOLDERS.put("BUserBXControllerLinksAdd", BTCommandType_v3.SET_USERBXCONTROLLER_LINK);
        SEND_HOLDERS.put("BUserBXControllerLinksSetting", BTCommandType_v3.SET_USERBXCONTROLLER_LINK);
        SEND_HOLDERS.put("BDeviceSensorEditInterval", BTCommandType_v3.SET_DEVICESENSOR);
        // This is also the parameter type of uploadAgroCropDeviceId, so sending such an object
        // through send uses the same SET_AGRO_CROP_UPLOAD command as that method.
        SEND_HOLDERS.put("BAgroCropUploadDeviceIdDownload", BTCommandType_v3.SET_AGRO_CROP_UPLOAD);
        // Both close holders share SET_AGRO_ORDER_WORK_CLOSE; reopening goes the other way,
        // through deleteAgroOrderWorkClose and DEL_AGRO_ORDER_WORK_CLOSE.
        SEND_HOLDERS.put("BAgroOrderWorkClose", BTCommandType_v3.SET_AGRO_ORDER_WORK_CLOSE);
        SEND_HOLDERS.put("BAgroOrderWorkCloseAreaSpecified", BTCommandType_v3.SET_AGRO_ORDER_WORK_CLOSE);
    }

    /**
     * Role of the logged-in account, built from the BRole of GET_USER. It stays after a logout, so
     * the login screen can show the last name; it is null only before the first login.
     */
    protected RoleSnapshot session;

    /**
     * Volatile so that a value written by setLoading on one thread is seen by cancelLoading on
     * another without extra locking.
     */
    private volatile boolean loading;

    /**
     * Maps each internal name to its localized name. translate fills it in one pass when it is
     * empty, and clearTranslations empties it. A ConcurrentHashMap, so translate can run from
     * several threads, but it rejects null keys and values.
     */
    private final Map<String, String> translations = new ConcurrentHashMap<>();

    /**
     * Only runs BConnection's constructor; no host or proxy is set here, they come from the
     * initializeHosts and initializeProxy overrides.
     */
    public AppBrokerConnection() {
        super();
    }

    /**
     * Every other property goes straight to BConnection. A PROP_INITIALIZE_USER event whose new
     * value is not a BRole also passes through without touching session.
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // The role is taken in before the listeners hear of it, so they read the new one.
        if (PROP_INITIALIZE_USER.equals(propertyName) && (newValue instanceof BRole)) {
            // Once a snapshot exists it is reused and reloaded instead of replaced, so a
            // RoleSnapshot taken earlier from getSession is the same object after a new login.
            RoleSnapshot snapshot = session != null ? session : new RoleSnapshot();
            snapshot.loadFrom((BRole) newValue);
            // Assigned only after loadFrom has run, so on the first login the field goes from null
            // straight to a loaded snapshot.
            session = snapshot;
        }
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    @Override
    protected void info(String msg) {
        LOG.info(msg);
    }

    @Override
    protected void debug(String msg) {
        // Debug text goes to FINE, below the INFO level java.util.logging uses by default, so it
        // stays hidden unless the logger level is lowered.
        LOG.fine(msg);
    }

    @Override
    protected void error(Throwable ex) {
        // The log message is the exception's toString, its class and message, and the throwable is
        // attached so the stack trace is logged too. send also reports its no-command case through
        // here.
        LOG.log(Level.WARNING, ex.toString(), ex);
    }

    // --------------------------------------------------------------------------------------------
    // Local state
    // --------------------------------------------------------------------------------------------

    public RoleSnapshot getSession() {
        // Returns the field itself, not a copy, so what the caller holds follows later logins.
        return session;
    }

    /**
     * Set from the loading state of the open panels (MainEventListener).
     */
    public void setLoading(boolean loading) {
        // Only records the flag and starts or stops nothing; cancelLoading reads it to decide
        // whether to cancel.
        this.loading = loading;
    }

    /**
     * Cancels the running request, if one is loading.
     *
     * @return true when there was a request to cancel
     */
    public boolean cancelLoading() {
        // When no panel reports loading, cancelRequest is not called at all, even if a request
        // sent through callQuiet is waiting.
        if (!loading) {
            return false;
        }
        // The result is true as soon as cancelRequest returns; what then happens to the waiting
        // request is up to BConnection.
        cancelRequest();
        return true;
    }

    public boolean isFrameActive() {
        // mainFrame is checked for null first, so this gives false instead of failing before the
        // main frame exists.
        return (UIManager.mainFrame != null) && UIManager.mainFrame.isActive();
    }

    /**
     * Forgets the translated names, so they are read again in the current language.
     */
    public void clearTranslations() {
        // The next translate call finds the map empty and requests the sensor catalog again in the
        // current language.
        translations.clear();
    }

    /**
     * Name of a sensor or device command in the current language, from the sensor catalog; the
     * internal name itself when the catalog has none.
     */
    public String translate(String internalName) {
        // A null name gives null, not an empty string, and no request is made.
        if (internalName == null) {
            return null;
        }
        // Filled lazily from one catalog request. If that request fails or returns no usable
        // entries, the map stays empty and every later call asks the server again.
        if (translations.isEmpty()) {
            // Goes through call, so the first translation waits for the catalog reply and can show
            // the loading state.
            BCatalogSensorLocale[] locales = getCatalogSensorLocales();
            if (locales != null) {
                for (BCatalogSensorLocale locale : locales) {
                    // Entries missing either name are skipped, since the ConcurrentHashMap cannot
                    // hold nulls; when an internal name repeats, the later entry wins.
                    if (locale != null && locale.internalName != null && locale.name != null) {
                        translations.put(locale.internalName, locale.name);
                    }
                }
            }
        }
        String name = translations.get(internalName);
        // Example: for an internal name the catalog lists, its localized name is returned; for one
        // it does not list, the same string comes back. So a non-null input always gives a
        // non-null result to show.
        return name != null ? name : internalName;
    }

    @Override
    protected void initializeHosts() {
        // When UIManager.settings does not exist yet, nothing is set and BConnection keeps
        // whatever hosts it already has.
        UIProperties settings = UIManager.settings;
        if (settings == null) {
            return;
        }
        String hosts = settings.getString(KEY_HOSTS, null);
        // An empty saved list counts as missing, so setHosts is only called with some host text;
        // the ports default to an empty string.
        if (hosts != null && !hosts.isEmpty()) {
            setHosts(hosts, settings.getString(KEY_PORTS, ""));
        }
    }

    @Override
    protected void initializeProxy() {
        UIProperties settings = UIManager.settings;
        if (settings == null) {
            return;
        }
        // Missing entries fall back to type 0, an empty host, port 0, no authentication, and an
        // empty login and password.
        setProxy(settings.getInteger(KEY_PROXY_TYPE, 0), settings.getString(KEY_PROXY_HOST, ""),
                settings.getInteger(KEY_PROXY_PORT, 0), settings.getBoolean(KEY_PROXY_AUTH, false),
                settings.getString(KEY_PROXY_LOGIN, ""), settings.getString(KEY_PROXY_PASSWORD, ""), false);
    }

    /**
     * Stores the server list set with setHosts.
     */
    public void saveHostSettings() {
        // Unlike the initialize methods this does not check UIManager.settings for null, so it may
        // only be called once the settings are loaded.
        UIManager.settings.put(KEY_HOSTS, getHosts());
        UIManager.settings.put(KEY_PORTS, getPorts());
    }

    /**
     * Stores the proxy set with setProxy.
     */
    public void saveProxySettings() {
        UIManager.settings.put(KEY_PROXY_TYPE, getProxyType());
        // Null values are stored as empty strings, matching the empty defaults initializeProxy
        // reads them back with.
        UIManager.settings.put(KEY_PROXY_HOST, getProxyHost() != null ? getProxyHost() : "");
        UIManager.settings.put(KEY_PROXY_PORT, getProxyPort());
        UIManager.settings.put(KEY_PROXY_AUTH, isProxyAuth());
        UIManager.settings.put(KEY_PROXY_LOGIN, getProxyAuthLogin() != null ? getProxyAuthLogin() : "");
        UIManager.settings.put(KEY_PROXY_PASSWORD, getProxyAuthPassword() != null ? getProxyAuthPassword() : "");
    }

    // --------------------------------------------------------------------------------------------
    // Request helpers
    // --------------------------------------------------------------------------------------------

    private Object call(short commandType, Object parametres) {
        // Passes true as request's third argument, the form that shows the loading state;
        // callQuiet is the same call with false.
        return request(commandType, parametres, true);
    }

    /**
     * A request that does not show the loading state (change stamps, tiles).
     */
    private Object callQuiet(short commandType, Object parametres) {
        return request(commandType, parametres, false);
    }

    private static <T> T as(Object reply, Class<T> type) {
        // isInstance is false for null, so a null reply gives null. For arrays the runtime array
        // type has to match: an Object[] that happens to hold BDevice elements is not a BDevice[]
        // and also gives null.
        return type.isInstance(reply) ? type.cast(reply) : null;
    }

    private static BMessage message(Object reply) {
        // Used by every save and delete method: a BMessage carries the server's outcome (its type
        // and data), while any other reply, null included, gives null.
        return as(reply, BMessage.class);
    }

    private static long stamp(Object reply) {
        // Any Number is accepted and widened to long; null or a BMessage gives 0, so a stamp of 0
        // cannot be told apart from a failed request.
        return (reply instanceof Number) ? ((Number) reply).longValue() : 0;
    }

    /**
     * No ids: null; one id: the id; more: the array.
     */
    private static Object ids(int... ids) {
        // A null array only arrives when a caller passes null explicitly; calling a varargs method
        // with no arguments gives an empty array, which also ends here.
        if (ids == null || ids.length == 0) {
            return null;
        }
        // Example: getDevices() sends null, getDevices(5) sends the Integer 5, and
        // getUserDeviceLinks(3, 7) sends the int[] {3, 7}. A single id is never sent as a
        // one-element array.
        return ids.length == 1 ? (Object) Integer.valueOf(ids[0]) : (Object) ids;
    }

    // --------------------------------------------------------------------------------------------
    // Generic save: the command is chosen by the class of the object
    // --------------------------------------------------------------------------------------------

    /**
     * Saves an object with the SET_ command its class stands for (BUserDeviceLinks0 and
     * BUserDeviceLink: SET_USERDEVICE_LINK; the zone edit holders: SET_ZONE, and so on).
     */
    public BMessage send(Object object) {
        // A null object is not sent and gives null, the same result as a rejected reply, with
        // nothing logged.
        if (object == null) {
            return null;
        }
        // The class-name search runs once per class; after that the cached Short is used, and a
        // class with no command fails straight away.
        Short commandType = SEND_CACHE.computeIfAbsent(object.getClass(), AppBrokerConnection::findSetCommand);
        // The cached Short is unboxed here. findSetCommand never returns null, so the unboxing
        // cannot throw, and -1 is the no-command marker.
        if (commandType < 0) {
            // The failure goes to error, which logs it at WARNING, and the method returns null
            // without sending anything.
            error(new IllegalArgumentException("No command saves " + object.getClass().getName()));
            return null;
        }
        // Sent with call, so a generic save shows the loading state just like the typed save
        // methods.
        return message(call(commandType, object));
    }

    private static Short findSetCommand(Class<?> clazz) {
        // Walks up from the object's own class through its superclasses and stops before BObject
        // and Object. A subclass of a savable type therefore finds its parent's command when its
        // own name matches nothing.
        for (Class<?> c = clazz; c != null && c != BObject.class && c != Object.class; c = c.getSuperclass()) {
            // At each level an exact simple-name match in the holder table is tried first, before
            // the name rule for that same class.
            Short holder = SEND_HOLDERS.get(c.getSimpleName());
            if (holder != null) {
                return holder;
            }
            String name = c.getSimpleName();
            // Only names starting with B are reduced; any other class moves straight on to its
            // superclass.
            if (name.startsWith("B")) {
                // Worked example: BUserDeviceLinks0 becomes USERDEVICELINKS0 and then
                // USERDEVICELINK0. Every LINKS in the name becomes LINK, not only a trailing one.
                name = name.substring(1).toUpperCase().replace("LINKS", "LINK");
                Short commandType = SET_COMMANDS.get(name);
                // A trailing 0 or 1 marks a variant class. When USERDEVICELINK0 is not in
                // SET_COMMANDS, the digit is dropped and USERDEVICELINK is tried, which gives
                // SET_USERDEVICE_LINK. Only one trailing digit is removed.
                if (commandType == null && (name.endsWith("0") || name.endsWith("1"))) {
                    commandType = SET_COMMANDS.get(name.substring(0, name.length() - 1));
                }
                if (commandType != null) {
                    return commandType;
                }
            }
        }
        // Returned as a Short rather than null, so computeIfAbsent stores it and send can test it.
        return (short) -1;
    }

    // --------------------------------------------------------------------------------------------
    // Application files
    // --------------------------------------------------------------------------------------------

    /**
     * Files of a type (1 library, 2 program, 4 documentation; 3 = 1|2) without their data. Asked
     * for at login before the keys exist (PROP_TO_CHECK_UPDATES), so sent without encryption.
     */
    public BAppFile[] getAppFiles(byte type) {
        try {
            // Builds the BCommand_v3 itself, with the inherited uuid and System.nanoTime(),
            // instead of going through request. Any exception is passed to error and turned into
            // null, so the caller only has to handle a null result.
            return as(writeReadObjectWithoutLogin(new BCommand_v3(uuid, System.nanoTime(), BTCommandType_v3.GET_APP_FILES_WITHOUT_DATA, Byte.valueOf(type)), false), BAppFile[].class);
        } catch (Exception ex) {
            error(ex);
            return null;
        }
    }

    /**
     * A file with its data, received in parts without encryption, like the list.
     */
    public BAppFile getAppFile(byte type, String name, BObjectPartListener listener) {
        // The command code is cast to byte for writeReadObjectInParts; the type and the name
        // travel together in one Object[], and the listener is handed on with them.
        return as(writeReadObjectInParts((byte) BTCommandType_v3.GET_APP_FILE, new Object[]{Byte.valueOf(type), name}, listener), BAppFile.class);
    }

    // --------------------------------------------------------------------------------------------
    // Accounts
    // --------------------------------------------------------------------------------------------

    /**
     * Accounts (BRoot, BManager, BUser). No argument: all the account sees; an Integer: the users
     * of a manager; a String[] of role kinds ("Root", "Manager", "User"): the accounts of those kinds.
     */
    public Object[] getUsers(Object... filter) {
        // Only the first filter element is sent and any further ones are ignored; no argument, or
        // a null array, sends null.
        return as(call(BTCommandType_v3.GET_USER_LIST, (filter == null || filter.length == 0) ? null : filter[0]), Object[].class);
    }

    public BMessage saveRoot(BRoot root) {
        // Root accounts have a typed parameter, while managers and users take any BObject so that
        // their move holders fit the same method.
        return message(call(BTCommandType_v3.SET_ROOT, root));
    }

    /**
     * A BManager, or a BManagerMove.
     */
    public BMessage saveManager(BObject manager) {
        return message(call(BTCommandType_v3.SET_MANAGER, manager));
    }

    /**
     * A BUser, or a BUserMove.
     */
    public BMessage saveUser(BObject user) {
        return message(call(BTCommandType_v3.SET_USER, user));
    }

    public BMessage deleteRoot(int id) {
        // The int id is boxed to an Integer by the call; each single-id delete in this class sends
        // its id this way.
        return message(call(BTCommandType_v3.DEL_ROOT, id));
    }

    public BMessage deleteManager(int id) {
        return message(call(BTCommandType_v3.DEL_MANAGER, id));
    }

    public BMessage deleteUser(int id) {
        return message(call(BTCommandType_v3.DEL_USER, id));
    }

    // --------------------------------------------------------------------------------------------
    // Links of accounts (the array ones take link ids)
    // --------------------------------------------------------------------------------------------

    public BUserLink[] getUserLinks(int rootId) {
        // The root id is the only argument, boxed to an Integer.
        return as(call(BTCommandType_v3.GET_USER_LINK_LIST, rootId), BUserLink[].class);
    }

    public BMessage saveUserLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USER_LINK, links));
    }

    public BMessage deleteUserLinks(int[] ids) {
        // The whole id array goes as one argument, so several links are removed in one request;
        // the array is sent exactly as given.
        return message(call(BTCommandType_v3.DEL_USER_LINK, ids));
    }

    /**
     * No argument: all links; (userId) or (userId, deviceId), 0 for any.
     */
    public BUserDeviceLink[] getUserDeviceLinks(int... userIdDeviceId) {
        // Goes through ids, so a single argument is sent as an Integer and two as an int[], never
        // as a one-element array.
        return as(call(BTCommandType_v3.GET_USERDEVICE_LINK_LIST, ids(userIdDeviceId)), BUserDeviceLink[].class);
    }

    public BMessage updateUserDeviceLink(BObject link) {
        return message(call(BTCommandType_v3.SET_USERDEVICE_LINK, link));
    }

    public BMessage deleteUserDeviceLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERDEVICE_LINK, ids));
    }

    public BMessage updateDeviceLinksPayment(BUserDeviceLinksPayment payment) {
        // Payment and SIM support changes each have their own command and typed holder, unlike the
        // plain link save above, which takes any BObject.
        return message(call(BTCommandType_v3.SET_USERDEVICE_LINK_PAYMENT, payment));
    }

    public BMessage updateDeviceLinksPaymentSIMSupport(BUserDeviceLinksPaymentSIMSupport support) {
        return message(call(BTCommandType_v3.SET_USERDEVICE_LINK_PAYMENT_SIM_SUPPORT, support));
    }

    public BUserZoneProfileLink[] getZoneProfileLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERZONESPROFILE_LINK_LIST, userId), BUserZoneProfileLink[].class);
    }

    public BMessage saveUserZoneProfileLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERZONESPROFILE_LINK, links));
    }

    public BMessage removeZoneProfileLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERZONESPROFILE_LINK, ids));
    }

    public BUserZoneLink[] getZoneLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERZONE_LINK_LIST, userId), BUserZoneLink[].class);
    }

    public BMessage saveZoneLink(BObject link) {
        return message(call(BTCommandType_v3.SET_USERZONE_LINK, link));
    }

    /**
     * A link id or an array of them.
     */
    public BMessage removeZoneLinks(Object ids) {
        return message(call(BTCommandType_v3.DEL_USERZONE_LINK, ids));
    }

    public BUserRouteLink[] getUserRouteLinksOf(int userId) {
        return as(call(BTCommandType_v3.GET_USERROUTE_LINK_LIST, userId), BUserRouteLink[].class);
    }

    public BMessage updateUserRouteLink(BObject link) {
        return message(call(BTCommandType_v3.SET_USERROUTE_LINK, link));
    }

    public BMessage deleteUserRouteLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERROUTE_LINK, ids));
    }

    public BUserRouteScheduleLink[] getUserRouteScheduleLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERROUTESCHEDULE_LINK_LIST, userId), BUserRouteScheduleLink[].class);
    }

    public BMessage saveUserRouteScheduleLink(BObject link) {
        return message(call(BTCommandType_v3.SET_USERROUTESCHEDULE_LINK, link));
    }

    public BMessage deleteUserRouteScheduleLink(int id) {
        // Takes a single id, unlike the deletes of most other link kinds, which take an id array.
        return message(call(BTCommandType_v3.DEL_USERROUTESCHEDULE_LINK, id));
    }

    public BUserDeviceGroupLink[] getUserDeviceGroupLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERDEVICEGROUP_LINK_LIST, userId), BUserDeviceGroupLink[].class);
    }

    public BMessage updateUserDeviceGroupLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERDEVICEGROUP_LINK, links));
    }

    public BMessage deleteUserDeviceGroupLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERDEVICEGROUP_LINK, ids));
    }

    public BUserAgroEquipmentGroupLink[] getUserAgroEquipmentGroupLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERAGROEQUIPMENTGROUP_LINK_LIST, userId), BUserAgroEquipmentGroupLink[].class);
    }

    public BMessage saveUserAgroEquipmentGroupLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERAGROEQUIPMENTGROUP_LINK, links));
    }

    public BMessage deleteUserAgroEquipmentGroupLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERAGROEQUIPMENTGROUP_LINK, ids));
    }

    public BUserAgroWorkGroupLink[] getUserAgroWorkGroupLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERAGROWORKGROUP_LINK_LIST, userId), BUserAgroWorkGroupLink[].class);
    }

    public BMessage updateUserAgroWorkGroupLink(BObject link) {
        return message(call(BTCommandType_v3.SET_USERAGROWORKGROUP_LINK, link));
    }

    public BMessage removeUserAgroWorkGroupLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERAGROWORKGROUP_LINK, ids));
    }

    public BUserAgroCropLink[] getUserAgroCropLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERAGROCROP_LINK_LIST, userId), BUserAgroCropLink[].class);
    }

    public BMessage saveUserAgroCropLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERAGROCROP_LINK, links));
    }

    public BMessage deleteUserAgroCropLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERAGROCROP_LINK, ids));
    }

    public BUserCatalogVehicleGroupLink[] getUserCatalogVehicleGroupLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERCATALOGVEHICLEGROUP_LINK_LIST, userId), BUserCatalogVehicleGroupLink[].class);
    }

    public BMessage saveUserCatalogVehicleGroupLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGVEHICLEGROUP_LINK, links));
    }

    public BMessage deleteUserCatalogVehicleGroupLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGVEHICLEGROUP_LINK, ids));
    }

    public BUserCatalogCompanyLink[] getUserCatalogCompanyLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERCATALOGCOMPANY_LINK_LIST, userId), BUserCatalogCompanyLink[].class);
    }

    public BMessage saveUserCatalogCompanyLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGCOMPANY_LINK, links));
    }

    public BMessage deleteUserCatalogCompanyLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGCOMPANY_LINK, ids));
    }

    public BUserCatalogDriverLink[] getUserCatalogDriverLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERCATALOGDRIVER_LINK_LIST, userId), BUserCatalogDriverLink[].class);
    }

    public BMessage addCatalogDriverLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGDRIVER_LINK, links));
    }

    public BMessage removeCatalogDriverLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGDRIVER_LINK, ids));
    }

    public BUserCatalogFuelStationLink[] getUserCatalogFuelStationLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERCATALOGFUELSTATION_LINK_LIST, userId), BUserCatalogFuelStationLink[].class);
    }

    public BMessage updateUserCatalogFuelStationLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGFUELSTATION_LINK, links));
    }

    public BMessage deleteUserCatalogFuelStationLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGFUELSTATION_LINK, ids));
    }

    public BUserCatalogFuelTypeLink[] getUserCatalogFuelTypeLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERCATALOGFUELTYPE_LINK_LIST, userId), BUserCatalogFuelTypeLink[].class);
    }

    public BMessage saveUserCatalogFuelTypeLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGFUELTYPE_LINK, links));
    }

    public BMessage deleteUserCatalogFuelTypeLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGFUELTYPE_LINK, ids));
    }

    /**
     * Links of a user (0: all) to the catalog objects of a group.
     */
    public BUserCatalogObjectLink[] getUserCatalogObjectLinks(int userId, int objectGroup) {
        // Both values always travel as a two-element int[], even when the user is 0; there is no
        // varargs shortening here.
        return as(call(BTCommandType_v3.GET_USERCATALOGOBJECT_LINK_LIST, new int[]{userId, objectGroup}), BUserCatalogObjectLink[].class);
    }

    public BMessage saveUserCatalogObjectLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERCATALOGOBJECT_LINK, links));
    }

    public BMessage deleteUserCatalogObjectLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERCATALOGOBJECT_LINK, ids));
    }

    /**
     * An int[] {userId, deviceId}, 0 for any.
     */
    public BUserSensorLink[] getUserSensorLinks(Object userIdDeviceId) {
        // The filter is passed on unchanged, so the caller has to build the int[]; nothing is
        // checked or converted here.
        return as(call(BTCommandType_v3.GET_USERSENSOR_LINK_LIST, userIdDeviceId), BUserSensorLink[].class);
    }

    /**
     * A BUserSensorLink, or {Integer userId, BUserSensorLink} to save it for another user.
     */
    public BMessage saveUserSensorLink(Object link) {
        return message(call(BTCommandType_v3.SET_USERSENSOR_LINK, link));
    }

    /**
     * Removes a sensor link.
     */
    public BMessage findLinkById(int id) {
        return message(call(BTCommandType_v3.DEL_USERSENSOR_LINK, id));
    }

    public BUserBXControllerLink[] getUserControllerLinks(int userId) {
        return as(call(BTCommandType_v3.GET_USERBXCONTROLLER_LINK_LIST, userId), BUserBXControllerLink[].class);
    }

    public BMessage addUserControllerLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_USERBXCONTROLLER_LINK, links));
    }

    public BMessage deleteUserControllerLinks(int[] ids) {
        return message(call(BTCommandType_v3.DEL_USERBXCONTROLLER_LINK, ids));
    }

    // --------------------------------------------------------------------------------------------
    // Tariffs and payments
    // --------------------------------------------------------------------------------------------

    public BTariff[] getTariffs() {
        // Sent with a null argument, as is every unfiltered list request in this class.
        return as(call(BTCommandType_v3.GET_TARIFF_LIST, null), BTariff[].class);
    }

    public BMessage saveTariff(BObject tariff) {
        return message(call(BTCommandType_v3.SET_TARIFF, tariff));
    }

    public BMessage deleteTariff(int id) {
        return message(call(BTCommandType_v3.DEL_TARIFF, id));
    }

    /**
     * Prices of a tariff, 0 for all.
     */
    public BTariffPrice[] getTariffPrices(int tariffId) {
        return as(call(BTCommandType_v3.GET_TARIFF_PRICE_LIST, tariffId), BTariffPrice[].class);
    }

    public BMessage saveTariffPrice(BObject price) {
        return message(call(BTCommandType_v3.SET_TARIFF_PRICE, price));
    }

    public BMessage sendPayment(BPayment payment) {
        return message(call(BTCommandType_v3.SET_PAYMENT, payment));
    }

    // --------------------------------------------------------------------------------------------
    // Devices
    // --------------------------------------------------------------------------------------------

    public BDeviceProtocol[] getDeviceProtocols() {
        return as(call(BTCommandType_v3.GET_DEVICEPROTOCOL_LIST, null), BDeviceProtocol[].class);
    }

    /**
     * No argument: all devices the account sees; (managerId): the devices of a manager.
     */
    public BDevice[] getDevices(int... managerId) {
        // Uses ids, so getDevices() sends null and getDevices(12) sends the Integer 12; a second
        // argument would turn it into an int[].
        return as(call(BTCommandType_v3.GET_DEVICE_LIST, ids(managerId)), BDevice[].class);
    }

    public long getDeviceCount() {
        // A quiet request: the stamp is fetched without showing the loading state, and a reply
        // that is not a number gives 0.
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICE_LIST_HASH, null));
    }

    public BDevice loadDevice(int id) {
        return as(call(BTCommandType_v3.GET_DEVICE, id), BDevice.class);
    }

    /**
     * A Device2 (the device with its info, then its fuel setting when it has one) or a BDeviceMove.
     */
    public BMessage saveDeviceData(Object device) {
        // A Device2 is split into up to three requests: the device, then its info, then its fuel
        // setting. Any other object, such as a BDeviceMove or a bare BDevice, goes straight to
        // SET_DEVICE.
        if (device instanceof Device2) {
            Device2 device2 = (Device2) device;
            // The device goes first because its reply carries the id that the info and fuel
            // setting of a new device need.
            BMessage message = message(call(BTCommandType_v3.SET_DEVICE, device2.getBDevice()));
            // the device record does not carry its info (auto, client, company, agro): it goes on its own
            if (message != null && message.type == BMessage.TYPE_OK && device2.getDeviceInfo() != null) {
                BDeviceInfo info = device2.getDeviceInfo();
                // Only an info still at id 0 takes the id, and it is written into the info object
                // itself, so the caller's Device2 sees it. Example: a device reply of TYPE_OK with
                // data 42 sets info.deviceId to 42.
                if (info.deviceId == 0 && message.data instanceof Integer) {
                    info.deviceId = (Integer) message.data;
                }
                // A reply that is not a BMessage gives null here and does not stop the save. Only
                // a BMessage whose type is not TYPE_OK is returned in place of the device reply,
                // and the fuel step is then skipped.
                BMessage infoMessage = message(call(BTCommandType_v3.SET_DEVICEINFO, info));
                if (infoMessage != null && infoMessage.type != BMessage.TYPE_OK) {
                    return infoMessage;
                }
            }
            // Tests the device reply again rather than the info reply, so the fuel setting is
            // saved whenever the device was saved and the info step did not return early.
            if (message != null && message.type == BMessage.TYPE_OK && device2.getFuelConfig() != null) {
                BDeviceFuelSetting fuelSetting = device2.getFuelConfig();
                // Same id rule as for the info: a zero deviceId takes the new id from the device
                // reply, and the setting object is changed in place.
                if (fuelSetting.deviceId == 0 && message.data instanceof Integer) {
                    fuelSetting.deviceId = (Integer) message.data;
                }
                BMessage fuelMessage = message(call(BTCommandType_v3.SET_DEVICEFUELSETTING, fuelSetting));
                if (fuelMessage != null && fuelMessage.type != BMessage.TYPE_OK) {
                    return fuelMessage;
                }
            }
            // On success the device reply is returned, not the info or fuel reply, so its data
            // still holds the device id.
            return message;
        }
        return message(call(BTCommandType_v3.SET_DEVICE, device));
    }

    public BMessage deleteDevice(int id) {
        return message(call(BTCommandType_v3.DEL_DEVICE, id));
    }

    public BDeviceFuelSetting getDeviceFuelSetting(int deviceId) {
        // Same command as getDeviceFuelSettings; the boxed id asks for one device, and the reply
        // is read as a single BDeviceFuelSetting.
        return as(call(BTCommandType_v3.GET_DEVICEFUELSETTING, deviceId), BDeviceFuelSetting.class);
    }

    /**
     * The fuel settings of all devices.
     */
    public BDeviceFuelSetting[] getDeviceFuelSettings() {
        // The null argument asks for all devices, and the reply is read as an array; a
        // single-object reply would give null here.
        return as(call(BTCommandType_v3.GET_DEVICEFUELSETTING, null), BDeviceFuelSetting[].class);
    }

    public long getDeviceFuelSettingsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICEFUELSETTING_HASH, null));
    }

    /**
     * Null (all current infos) or {deviceId[, fromDate, toDate]}.
     */
    public BDeviceInfo[] getDeviceInfos(Object filter) {
        return as(call(BTCommandType_v3.GET_DEVICEINFO_LIST, filter), BDeviceInfo[].class);
    }

    public BDeviceInfo getDeviceInfo(int deviceId) {
        return as(call(BTCommandType_v3.GET_DEVICEINFO, deviceId), BDeviceInfo.class);
    }

    /**
     * No argument: all groups; (managerId): the groups of a manager.
     */
    public BDeviceGroup[] getDeviceGroups(int... managerId) {
        // Same ids rule as getDevices: no argument sends null, and one sends an Integer.
        return as(call(BTCommandType_v3.GET_DEVICEGROUP_LIST, ids(managerId)), BDeviceGroup[].class);
    }

    public long getDeviceGroupsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICEGROUP_LIST_HASH, null));
    }

    public BMessage saveDeviceGroup(BObject group) {
        return message(call(BTCommandType_v3.SET_DEVICEGROUP, group));
    }

    public BMessage deleteDeviceGroup(int id) {
        return message(call(BTCommandType_v3.DEL_DEVICEGROUP, id));
    }

    /**
     * No argument: all links; (managerId): the links of a manager's groups.
     */
    public BDeviceGroupLink[] getDeviceGroupLinks(int... managerId) {
        return as(call(BTCommandType_v3.GET_DEVICEGROUP_LINK_LIST, ids(managerId)), BDeviceGroupLink[].class);
    }

    public long getDeviceGroupLinksCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICEGROUP_LINK_LIST_HASH, null));
    }

    /**
     * A BDeviceGroupLink or a BDeviceGroupLinks.
     */
    public BMessage saveDeviceGroupLinks(BObject links) {
        return message(call(BTCommandType_v3.SET_DEVICEGROUP_LINK, links));
    }

    /**
     * A link id or an array of them.
     */
    public BMessage deleteDeviceGroupLinks(Object ids) {
        return message(call(BTCommandType_v3.DEL_DEVICEGROUP_LINK, ids));
    }

    public BDeviceSensor[] fetchDeviceSensors(Integer deviceId) {
        // deviceId is an Integer, so null can be passed and is sent as null.
        return as(call(BTCommandType_v3.GET_DEVICESENSOR_LIST, deviceId), BDeviceSensor[].class);
    }

    public long getDeviceSensorsCount(int deviceId) {
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICESENSOR_LIST_HASH, deviceId));
    }

    /**
     * The sensors a new device of a protocol starts with.
     */
    public BDeviceSensor[] fetchDeviceSensorsByName(String protocolCode, String protocolName) {
        // Protocol code and protocol name go together as an Object[], in that order.
        return as(call(BTCommandType_v3.GET_INIT_DEVICESENSOR_LIST, new Object[]{protocolCode, protocolName}), BDeviceSensor[].class);
    }

    /**
     * A BDeviceSensor or a BDeviceSensorEditInterval.
     */
    public BMessage saveSensor(BObject sensor) {
        return message(call(BTCommandType_v3.SET_DEVICESENSOR, sensor));
    }

    /**
     * Commands of a device, 0 for all devices.
     */
    public BDeviceCommand[] getDeviceCommands(int deviceId) {
        return as(call(BTCommandType_v3.GET_DEVICECOMMAND_LIST, deviceId), BDeviceCommand[].class);
    }

    public long getDeviceCommandsCount(int deviceId) {
        return stamp(callQuiet(BTCommandType_v3.GET_DEVICECOMMAND_LIST_HASH, deviceId));
    }

    /**
     * Sends a device command (its id) or several (an array of ids) to the devices.
     */
    public BMessage sendDeviceCommand(Object commandIds) {
        // The argument is passed on as it is, so either one Integer or an id array works; it does
        // not go through ids.
        return message(call(BTCommandType_v3.SET_DEVICECOMMANDPROCESSING, commandIds));
    }

    /**
     * Scheduled command tasks of a device's commands.
     */
    public BDeviceCommandTask[] getDeviceCommandTasks(int deviceId) {
        return as(call(BTCommandType_v3.GET_DEVICECOMMANDTASK_LIST, deviceId), BDeviceCommandTask[].class);
    }

    public BMessage saveDeviceCommandTask(BDeviceCommandTask task) {
        return message(call(BTCommandType_v3.SET_DEVICECOMMANDTASK, task));
    }

    public BMessage deleteDeviceCommandTask(int id) {
        return message(call(BTCommandType_v3.DEL_DEVICECOMMANDTASK, id));
    }

    /**
     * Counter values of a device, 0 for all devices.
     */
    public BDeviceCountersValues[] getDeviceCountersValues(int deviceId) {
        // Counter values go through callQuiet, unlike most list reads in this class, so refreshing
        // them does not show the loading state.
        return as(callQuiet(BTCommandType_v3.GET_DEVICECOUNTERSVALUES, deviceId), BDeviceCountersValues[].class);
    }

    public BDeviceFuelTanksValues[] getDeviceFuelTanksValues() {
        // Sent quietly with a null argument; this method takes no filter at all.
        return as(callQuiet(BTCommandType_v3.GET_DEVICEFUELTANKSVALUES, null), BDeviceFuelTanksValues[].class);
    }

    /**
     * Resets the accumulated counters of a device.
     */
    public BMessage resetCounters(int deviceId) {
        return message(call(BTCommandType_v3.RESET_COUNTER_ACCUM_CICADA, deviceId));
    }

    /**
     * Sends map images to a device's display.
     */
    public BMessage saveZoneImages(int deviceId, String name, byte[][] images) {
        // The device id is boxed explicitly, so the Object[] holds an Integer, the name String and
        // the byte[][] images, in that order.
        return message(call(BTCommandType_v3.SEND_MAP_IMAGE, new Object[]{Integer.valueOf(deviceId), name, images}));
    }

    // --------------------------------------------------------------------------------------------
    // Catalogs
    // --------------------------------------------------------------------------------------------

    public BCatalogSensorGroup[] getCatalogSensorGroups() {
        return as(call(BTCommandType_v3.GET_CATALOG_SENSORGROUP_LIST, null), BCatalogSensorGroup[].class);
    }

    /**
     * The sensor groups with their names in the language of the session.
     */
    public BCatalogSensorGroupLocale[] getCatalogSensorGroupLocales() {
        // Same command as getCatalogSensorGroups, but it sends the language byte from getLNG
        // instead of null, and the reply is read as BCatalogSensorGroupLocale[].
        return as(call(BTCommandType_v3.GET_CATALOG_SENSORGROUP_LIST, Byte.valueOf(getLNG())), BCatalogSensorGroupLocale[].class);
    }

    public BMessage deleteSensorGroup(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_SENSORGROUP, id));
    }

    public BCatalogSensor[] getCatalogSensors() {
        return as(call(BTCommandType_v3.GET_CATALOG_SENSOR_LIST, null), BCatalogSensor[].class);
    }

    /**
     * The sensors with their names in the language of the session.
     */
    public BCatalogSensorLocale[] getCatalogSensorLocales() {
        // Same pattern as the sensor groups: GET_CATALOG_SENSOR_LIST with the language byte.
        // translate fills its cache from this reply.
        return as(call(BTCommandType_v3.GET_CATALOG_SENSOR_LIST, Byte.valueOf(getLNG())), BCatalogSensorLocale[].class);
    }

    public long getCatalogSensorsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_SENSOR_LIST_HASH, null));
    }

    public BMessage saveCatalogSensor(BObject sensor) {
        return message(call(BTCommandType_v3.SET_CATALOG_SENSOR, sensor));
    }

    /**
     * Removes a sensor from the catalog.
     */
    public BMessage sendCatalogSensorAction(String internalName) {
        // The sensor is named by its internal name String, not by a numeric id.
        return message(call(BTCommandType_v3.DEL_CATALOG_SENSOR, internalName));
    }

    public BCatalogVehicleGroup[] getCatalogVehicleGroups() {
        return as(call(BTCommandType_v3.GET_CATALOG_VEHICLEGROUP_LIST, null), BCatalogVehicleGroup[].class);
    }

    public long getCatalogVehicleGroupsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_VEHICLEGROUP_LIST_HASH, null));
    }

    /**
     * Removes a vehicle group.
     */
    public BMessage assignGroup(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_VEHICLEGROUP, id));
    }

    public BCatalogVehicle[] getCatalogVehicles() {
        return as(call(BTCommandType_v3.GET_CATALOG_VEHICLE_LIST, null), BCatalogVehicle[].class);
    }

    public long getCatalogVehiclesCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_VEHICLE_LIST_HASH, null));
    }

    /**
     * Removes a vehicle.
     */
    public BMessage assignVehicle(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_VEHICLE, id));
    }

    public BCatalogCompany[] getCatalogCompanies() {
        return as(call(BTCommandType_v3.GET_CATALOG_COMPANY_LIST, null), BCatalogCompany[].class);
    }

    public long getCatalogCompaniesCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_COMPANY_LIST_HASH, null));
    }

    public BCatalogCompanyDepartment[] getCatalogCompanyDepartments() {
        return as(call(BTCommandType_v3.GET_CATALOG_COMPANYDEPARTMENT_LIST, null), BCatalogCompanyDepartment[].class);
    }

    public long getCatalogCompanyDepartmentsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_COMPANYDEPARTMENT_LIST_HASH, null));
    }

    public BCatalogDriver[] getCatalogDrivers() {
        return as(call(BTCommandType_v3.GET_CATALOG_DRIVER_LIST, null), BCatalogDriver[].class);
    }

    public long getCatalogDriversCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_DRIVER_LIST_HASH, null));
    }

    public BMessage deleteCatalogDriver(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_DRIVER, id));
    }

    public BCatalogFuelStation[] getCatalogFuelStations() {
        return as(call(BTCommandType_v3.GET_CATALOG_FUELSTATION_LIST, null), BCatalogFuelStation[].class);
    }

    public long getCatalogFuelStationsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_FUELSTATION_LIST_HASH, null));
    }

    /** Saves a fuel station or one of its terminals, each with the command of its class. */
    public BMessage saveCatalogFuelStation(BObject station) {
        // No fixed command here: send finds one through SEND_CACHE and findSetCommand, and a class
        // with no command gives null and logs an error.
        return send(station);
    }

    public BMessage deleteFuelStation(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_FUELSTATION, id));
    }

    public BCatalogFuelTerminal[] getCatalogFuelTerminals() {
        return as(call(BTCommandType_v3.GET_CATALOG_FUELTERMINAL_LIST, null), BCatalogFuelTerminal[].class);
    }

    public long getCatalogFuelTerminalsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_FUELTERMINAL_LIST_HASH, null));
    }

    /**
     * Removes a fuel terminal.
     */
    public BMessage deleteFuelTerminal(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_FUELTERMINAL, id));
    }

    public BCatalogFuelLog[] getCatalogFuelLogs() {
        return as(call(BTCommandType_v3.GET_CATALOG_FUELLOG_LIST, null), BCatalogFuelLog[].class);
    }

    public long getCatalogFuelLogsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_FUELLOG_LIST_HASH, null));
    }

    /**
     * Removes a fuel log entry (FuelEntry).
     */
    public BMessage deleteFuelEntry(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_FUELLOG, id));
    }

    public BCatalogFuelType[] getCatalogFuelTypes() {
        return as(call(BTCommandType_v3.GET_CATALOG_FUELTYPE_LIST, null), BCatalogFuelType[].class);
    }

    public long getCatalogFuelTypesCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_FUELTYPE_LIST_HASH, null));
    }

    public BMessage saveCatalogFuelType(BObject fuelType) {
        return message(call(BTCommandType_v3.SET_CATALOG_FUELTYPE, fuelType));
    }

    public BMessage deleteCatalogFuelType(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_FUELTYPE, id));
    }

    /**
     * Catalog objects of a group: an Integer group, or {null, Integer group}.
     */
    public BCatalogObject[] getCatalogObjects(Object filter) {
        return as(call(BTCommandType_v3.GET_CATALOG_OBJECT_LIST, filter), BCatalogObject[].class);
    }

    public long getCatalogObjectsCount(Integer objectGroup) {
        // The group is an Integer, so null can be sent for it.
        return stamp(callQuiet(BTCommandType_v3.GET_CATALOG_OBJECT_LIST_HASH, objectGroup));
    }

    public BMessage saveCatalogObject(BObject object) {
        return message(call(BTCommandType_v3.SET_CATALOG_OBJECT, object));
    }

    public BMessage deleteCatalogObject(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_OBJECT, id));
    }

    public BCatalogCauseEvent[] getCatalogCauseEvents() {
        return as(call(BTCommandType_v3.GET_CATALOG_CAUSEEVENT_LIST, null), BCatalogCauseEvent[].class);
    }

    public BCatalogCalendar[] getCatalogCalendars() {
        return as(call(BTCommandType_v3.GET_CATALOG_CALENDAR_LIST, null), BCatalogCalendar[].class);
    }

    public BMessage saveCatalogCalendar(BCatalogCalendar calendar) {
        return message(call(BTCommandType_v3.SET_CATALOG_CALENDAR, calendar));
    }

    public BMessage deleteCatalogCalendar(int id) {
        return message(call(BTCommandType_v3.DEL_CATALOG_CALENDAR, id));
    }

    // --------------------------------------------------------------------------------------------
    // Media controllers
    // --------------------------------------------------------------------------------------------

    public BBXController[] getBxControllers() {
        return as(call(BTCommandType_v3.GET_BX_CONTROLLER_LIST, null), BBXController[].class);
    }

    public BBXController getBXController(int id) {
        return as(call(BTCommandType_v3.GET_BX_CONTROLLER, id), BBXController.class);
    }

    public BMessage saveBXController(BBXController controller) {
        return message(call(BTCommandType_v3.SET_BX_CONTROLLER, controller));
    }

    public BMessage deleteBXController(int id) {
        return message(call(BTCommandType_v3.DEL_BX_CONTROLLER, id));
    }

    public BBXControllerFile[] getBXControllerFiles(int controllerId) {
        return as(call(BTCommandType_v3.GET_BX_CONTROLLER_FILES_LIST, controllerId), BBXControllerFile[].class);
    }

    public BMessage saveBXControllerFile(BBXControllerFile file) {
        return message(call(BTCommandType_v3.SET_BX_CONTROLLER_FILE, file));
    }

    /**
     * Removes a file of a controller.
     */
    public BMessage sendBXControllerAction(int fileId) {
        return message(call(BTCommandType_v3.DEL_BX_CONTROLLER_FILE, fileId));
    }

    public BBXMediaDir[] fetchBXMediaDirs(String path, int controllerId) {
        // The path first, then the controller id boxed as an Integer; the media files request
        // below uses the same layout.
        return as(call(BTCommandType_v3.GET_BX_MEDIA_DIRS_LIST, new Object[]{path, Integer.valueOf(controllerId)}), BBXMediaDir[].class);
    }

    public BBXMediaFile[] fetchBXMediaFiles(String path, int controllerId) {
        return as(call(BTCommandType_v3.GET_BX_MEDIA_FILES_LIST, new Object[]{path, Integer.valueOf(controllerId)}), BBXMediaFile[].class);
    }

    // --------------------------------------------------------------------------------------------
    // Agro
    // --------------------------------------------------------------------------------------------

    public BAgroEquipmentGroup[] getAgroEquipmentGroups() {
        return as(call(BTCommandType_v3.GET_AGRO_EQUIPMENTGROUP_LIST, null), BAgroEquipmentGroup[].class);
    }

    public long getAgroEquipmentGroupsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_EQUIPMENTGROUP_LIST_HASH, null));
    }

    public BMessage saveEquipmentGroup(BObject group) {
        return message(call(BTCommandType_v3.SET_AGRO_EQUIPMENTGROUP, group));
    }

    public BMessage deleteAgroEquipmentGroup(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_EQUIPMENTGROUP, id));
    }

    public BAgroEquipment[] getAgroEquipments() {
        return as(call(BTCommandType_v3.GET_AGRO_EQUIPMENT_LIST, null), BAgroEquipment[].class);
    }

    public long getAgroEquipmentsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_EQUIPMENT_LIST_HASH, null));
    }

    public BMessage deleteEquipment(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_EQUIPMENT, id));
    }

    public BAgroWorkGroup[] getAgroWorkGroups() {
        return as(call(BTCommandType_v3.GET_AGRO_WORKGROUP_LIST, null), BAgroWorkGroup[].class);
    }

    public long getAgroWorkGroupsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_WORKGROUP_LIST_HASH, null));
    }

    public BMessage saveWorkGroup(BObject group) {
        return message(call(BTCommandType_v3.SET_AGRO_WORKGROUP, group));
    }

    public BMessage deleteAgroWorkGroup(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_WORKGROUP, id));
    }

    public BAgroWorkType[] getAgroWorkTypes() {
        return as(call(BTCommandType_v3.GET_AGRO_WORKTYPE_LIST, null), BAgroWorkType[].class);
    }

    public long getAgroWorkTypesCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_WORKTYPE_LIST_HASH, null));
    }

    /**
     * A BAgroWorkType or a BAgroWorkTypeMove.
     */
    public BMessage saveWorkType(BObject workType) {
        return message(call(BTCommandType_v3.SET_AGRO_WORKTYPE, workType));
    }

    public BMessage deleteAgroWorkType(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_WORKTYPE, id));
    }

    public BAgroWork[] getAgroWorks() {
        return as(call(BTCommandType_v3.GET_AGRO_WORK_LIST, null), BAgroWork[].class);
    }

    public long getAgroWorksCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_WORK_LIST_HASH, null));
    }

    public BMessage deleteAgroWork(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_WORK, id));
    }

    /**
     * Orders of a period: {Integer fromDate, Integer toDate}.
     */
    public BAgroOrder[] fetchAgroOrders(Object[] period) {
        return as(call(BTCommandType_v3.GET_AGRO_ORDER_LIST, period), BAgroOrder[].class);
    }

    public long fetchAgroOrdersCount(Object[] period) {
        // The period array is sent unchanged and quietly; the list and its stamp take the same
        // array shape.
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_ORDER_LIST_HASH, period));
    }

    /**
     * Saves an order.
     */
    public BMessage sendRequest(BObject order) {
        return message(call(BTCommandType_v3.SET_AGRO_ORDER, order));
    }

    public BMessage deleteOrder(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_ORDER, id));
    }

    /**
     * Works of an order (Integer orderId) or of a period ({fromDate, toDate}).
     */
    public BAgroOrderWork[] fetchAgroOrderWorks(Object filter) {
        return as(call(BTCommandType_v3.GET_AGRO_ORDER_WORK_LIST, filter), BAgroOrderWork[].class);
    }

    public BMessage deleteAgroOrderWork(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_ORDER_WORK, id));
    }

    /**
     * Opens closed order works again: an Integer id or an int[] of ids.
     */
    public BMessage deleteAgroOrderWorkClose(Object orderWorkIds) {
        return message(call(BTCommandType_v3.DEL_AGRO_ORDER_WORK_CLOSE, orderWorkIds));
    }

    /**
     * Transfers of an order (Integer orderId) or of a period ({fromDate, toDate}).
     */
    public BAgroOrderWorkTrans[] fetchAgroOrderWorkTrans(Object filter) {
        return as(call(BTCommandType_v3.GET_AGRO_ORDER_WORK_TRANS_LIST, filter), BAgroOrderWorkTrans[].class);
    }

    public long fetchAgroOrderWorkTransCount(Object filter) {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_ORDER_WORK_TRANS_LIST_HASH, filter));
    }

    public BMessage deleteOrderWorkTrans(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_ORDER_WORK_TRANS, id));
    }

    public BAgroCrop[] getAgroCrops() {
        return as(call(BTCommandType_v3.GET_AGRO_CROP_LIST, null), BAgroCrop[].class);
    }

    public long getAgroCropsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_AGRO_CROP_LIST_HASH, null));
    }

    public BMessage removeAgroCrop(int id) {
        return message(call(BTCommandType_v3.DEL_AGRO_CROP, id));
    }

    public BMessage uploadAgroCropDeviceId(BAgroCropUploadDeviceIdDownload download) {
        return message(call(BTCommandType_v3.SET_AGRO_CROP_UPLOAD, download));
    }

    /**
     * The zones of a profile as KML text: {Integer profileId, int[] zoneIds or null for all}.
     */
    public Object fetchAgroCropDetails(Object[] profileZones) {
        // The raw reply is returned untyped, so the caller has to check whether it got the KML
        // text or an error BMessage.
        return call(BTCommandType_v3.GET_ZONESPROFILE_KML, profileZones);
    }

    // --------------------------------------------------------------------------------------------
    // Positions and map
    // --------------------------------------------------------------------------------------------

    /**
     * Last positions. No argument: of all devices; an Integer managerId; or a "type,size" text.
     */
    public BLocation[] getLocations(Object... filter) {
        // As in getUsers, only the first filter element is sent, and no argument sends null.
        return as(call(BTCommandType_v3.GET_LOCATION_LIST, (filter == null || filter.length == 0) ? null : filter[0]), BLocation[].class);
    }

    /**
     * Last positions of the devices of a device group.
     */
    public BLocation[] getGroupLocations(int deviceGroupId) {
        // Same command as getLocations, told apart by an Object[] whose first element is the text
        // "group", followed by the boxed group id.
        return as(call(BTCommandType_v3.GET_LOCATION_LIST, new Object[]{"group", Integer.valueOf(deviceGroupId)}), BLocation[].class);
    }

    public long getLocationsCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_LOCATION_LIST_HASH, null));
    }

    /**
     * Ids of the zones that hold a point: "deviceId,lon,lat".
     */
    public int[] fetchLocationIds(String devicePoint) {
        // The point text is sent as given; the reply has to be an int[] of zone ids, otherwise the
        // result is null.
        return as(call(BTCommandType_v3.GET_ZONE_IDS_SECURITY, devicePoint), int[].class);
    }

    public BMapTiles fetchMapTiles(Object tile) {
        return as(callQuiet(BTCommandType_v3.GET_MAP_TILES, tile), BMapTiles.class);
    }

    public BMapTilesVer getMapTileSettings() {
        return as(callQuiet(BTCommandType_v3.GET_MAP_TILES_VER, null), BMapTilesVer.class);
    }

    /**
     * Geo links: a Long geoId (0: the top level), or {Long geoId, String name filter, ...}.
     */
    public BMapGeoLink[] searchGeoLinks(Object filter) {
        return as(call(BTCommandType_v3.GET_MAP_GEO_LINKS, filter), BMapGeoLink[].class);
    }

    /**
     * Length in metres of a line of {lon, lat} points in millionths of a degree.
     */
    public double measureLength(int[][] points) {
        Object reply = call(BTCommandType_v3.GET_MAP_GEOM_LEN, points);
        // Any Number reply is read as a double; anything else gives 0, so an error cannot be told
        // apart from a zero length here.
        return (reply instanceof Number) ? ((Number) reply).doubleValue() : 0;
    }

    /**
     * Area in square metres of a closed ring of {lon, lat} points in millionths of a degree.
     */
    public double measureArea(int[][] points) {
        Object reply = call(BTCommandType_v3.GET_MAP_GEOM_AREA, points);
        // Read the same way as in measureLength: the reply's Number as a double, and 0 for
        // anything else.
        return (reply instanceof Number) ? ((Number) reply).doubleValue() : 0;
    }

    /**
     * Geometry and area worked from a track: the arguments as a comma-separated text.
     */
    public Object fetchVehicleDetails(String arguments) {
        // The raw reply is returned, as for the untyped reports, so the caller must check its
        // type.
        return call(BTCommandType_v3.GET_MAP_GEOM_AREA_FROM_TRACK, arguments);
    }

    public Object getMapGeomAndArea(String arguments) {
        return call(BTCommandType_v3.GET_MAP_GEOM_AND_AREA_FROM_TRACK, arguments);
    }

    // --------------------------------------------------------------------------------------------
    // Reports (the arguments start with the encoded period, then the report's parameters)
    // --------------------------------------------------------------------------------------------

    public Object fetchReport00(Object[] arguments) {
        // Untyped reports return the raw reply, so an error BMessage reaches the caller unchanged
        // instead of becoming null.
        return call(BTCommandType_v3.GET_REPORT_00, arguments);
    }

    public BReport01[] fetchReport01(Object[] arguments) {
        // Typed reports narrow the reply with as, so an error BMessage becomes null here.
        return as(call(BTCommandType_v3.GET_REPORT_01, arguments), BReport01[].class);
    }

    public BReport02[] fetchReport02(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_02, arguments), BReport02[].class);
    }

    public Object fetchReport03(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_03, arguments);
    }

    public BReport04[] fetchReport04(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_04, arguments), BReport04[].class);
    }

    public BReport05[] fetchReport05(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_05, arguments), BReport05[].class);
    }

    public BReport06[] fetchReport06(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_06, arguments), BReport06[].class);
    }

    public Object fetchReport07(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_07, arguments);
    }

    public Object fetchReport08(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_08, arguments);
    }

    public Object fetchReport09(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_09, arguments);
    }

    public Object fetchReport10(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_10, arguments);
    }

    public Object fetchReport11(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_11, arguments);
    }

    public BReport12[] fetchReport12(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_12, arguments), BReport12[].class);
    }

    public Object fetchReport13(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_13, arguments);
    }

    public Object fetchReport14(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_14, arguments);
    }

    public Object fetchReport15(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_15, arguments);
    }

    public Object fetchReport16(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_16, arguments);
    }

    public BReport17[] fetchReport17(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_17, arguments), BReport17[].class);
    }

    public BReport18[] fetchReport18(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_18, arguments), BReport18[].class);
    }

    public BReport19[] fetchReport19(Object[] arguments) {
        return as(call(BTCommandType_v3.GET_REPORT_19, arguments), BReport19[].class);
    }

    public Object fetchReport20(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_20, arguments);
    }

    /**
     * Report 22 (its loader, LoaderReport_22, calls it under this name; there is no report 21).
     */
    public Object fetchReport21(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_22, arguments);
    }

    public Object fetchReport23(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_23, arguments);
    }

    /**
     * Report 26 (its loader, LoaderReport_26, calls it under this name; there is no report 24).
     */
    public Object fetchReport24(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_26, arguments);
    }

    public Object fetchReport27(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_27, arguments);
    }

    /**
     * Report 29 (its loader, LoaderReport_29, calls it under this name; there is no report 28).
     */
    public Object fetchReport28(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_29, arguments);
    }

    public Object fetchReport30(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_30, arguments);
    }

    public Object fetchReport31(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_31, arguments);
    }

    public Object fetchReport32(Object[] arguments) {
        return call(BTCommandType_v3.GET_REPORT_32, arguments);
    }

    /**
     * Connections of the accounts: {fromDate, toDate, ...}.
     */
    public BReportConnectUser[] fetchReportConnectUser(Object arguments) {
        // The argument is a single Object, not an Object[], and is passed on as given.
        return as(call(BTCommandType_v3.GET_REPORT_CONNECT_USER, arguments), BReportConnectUser[].class);
    }

    public BReportTask[] getReportTasks() {
        return as(call(BTCommandType_v3.GET_REPORT_TASK_LIST, null), BReportTask[].class);
    }

    public long getReportTasksCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_REPORT_TASK_LIST_HASH, null));
    }

    public BMessage saveReportTask(BReportTask task) {
        return message(call(BTCommandType_v3.SET_REPORT_TASK, task));
    }

    public BMessage deleteReportTask(int id) {
        return message(call(BTCommandType_v3.DEL_REPORT_TASK, id));
    }

    // --------------------------------------------------------------------------------------------
    // Zones and counters
    // --------------------------------------------------------------------------------------------

    /**
     * Zone profiles, of an agro crop or all (null).
     */
    public BZonesProfile[] fetchZonesProfiles(Integer agroId) {
        return as(call(BTCommandType_v3.GET_ZONESPROFILE_LIST, agroId), BZonesProfile[].class);
    }

    public long fetchZonesProfilesCount(Integer agroId) {
        return stamp(callQuiet(BTCommandType_v3.GET_ZONESPROFILE_LIST_HASH, agroId));
    }

    public BMessage saveZonesProfile(BObject profile) {
        return message(call(BTCommandType_v3.SET_ZONESPROFILE, profile));
    }

    public BMessage deleteProfile(int id) {
        return message(call(BTCommandType_v3.DEL_ZONESPROFILE, id));
    }

    /**
     * All zones, or those of {Integer agroId, Integer profileId} (0 for any).
     */
    public BZone[] getZones(Object... agroIdProfileId) {
        // Unlike getUsers and getLocations, the whole argument array is sent, so getZones(3, 0)
        // sends {3, 0}; no argument sends null.
        return as(call(BTCommandType_v3.GET_ZONE_LIST, (agroIdProfileId == null || agroIdProfileId.length == 0) ? null : agroIdProfileId), BZone[].class);
    }

    public long fetchZonesCount(Object[] agroIdProfileId) {
        // The array is sent as it is, null included, through a quiet request.
        return stamp(callQuiet(BTCommandType_v3.GET_ZONE_LIST_HASH, agroIdProfileId));
    }

    /**
     * A BZone, a BZoneKML, or a BZoneCopy / BZoneMove.
     */
    public BMessage saveZone(BObject zone) {
        return message(call(BTCommandType_v3.SET_ZONE, zone));
    }

    /**
     * A zone id or an array of them.
     */
    public BMessage deleteZones(Object ids) {
        return message(call(BTCommandType_v3.DEL_ZONE, ids));
    }

    public BZonesProfileDeviceLink[] fetchZonesProfileDeviceLinks(int profileId) {
        return as(call(BTCommandType_v3.GET_ZONESPROFILEDEVICE_LINK_LIST, profileId), BZonesProfileDeviceLink[].class);
    }

    public long fetchZonesProfileDeviceLinksCount(int profileId) {
        return stamp(callQuiet(BTCommandType_v3.GET_ZONESPROFILEDEVICE_LINK_LIST_HASH, profileId));
    }

    /**
     * A link id or an array of them.
     */
    public BMessage removeDeviceLinks(Object ids) {
        return message(call(BTCommandType_v3.DEL_ZONESPROFILEDEVICE_LINK, ids));
    }

    public BZoneDeviceLink[] fetchZoneDeviceLinks(int profileId) {
        // Zone-device links are fetched by profile id, as are the counters and the counter links
        // below.
        return as(call(BTCommandType_v3.GET_ZONEDEVICE_LINK_LIST, profileId), BZoneDeviceLink[].class);
    }

    /**
     * A zone-device link id or an array of them.
     */
    public BMessage deleteZoneDeviceLinks(Object ids) {
        return message(call(BTCommandType_v3.DEL_ZONEDEVICE_LINK, ids));
    }

    public long fetchZoneDeviceLinksCount(int profileId) {
        return stamp(callQuiet(BTCommandType_v3.GET_ZONEDEVICE_LINK_LIST_HASH, profileId));
    }

    public BCounter[] fetchCounters(int profileId) {
        return as(call(BTCommandType_v3.GET_COUNTER_LIST, profileId), BCounter[].class);
    }

    public long fetchCountersCount(int profileId) {
        return stamp(callQuiet(BTCommandType_v3.GET_COUNTER_LIST_HASH, profileId));
    }

    /**
     * Removes a counter.
     */
    public BMessage deleteRule(int id) {
        return message(call(BTCommandType_v3.DEL_COUNTER, id));
    }

    public BCounterDeviceLink[] getCounterDeviceLinks(int profileId) {
        return as(call(BTCommandType_v3.GET_COUNTERDEVICE_LINK_LIST, profileId), BCounterDeviceLink[].class);
    }

    /**
     * Removes a counter's device link.
     */
    public BMessage deleteDeviceLink(int id) {
        return message(call(BTCommandType_v3.DEL_COUNTERDEVICE_LINK, id));
    }

    public BCounterZoneLink[] getCounterZoneLinks(int profileId) {
        return as(call(BTCommandType_v3.GET_COUNTERZONE_LINK_LIST, profileId), BCounterZoneLink[].class);
    }

    /**
     * Removes a counter's zone link.
     */
    public BMessage deleteZoneLink(int id) {
        return message(call(BTCommandType_v3.DEL_COUNTERZONE_LINK, id));
    }

    // --------------------------------------------------------------------------------------------
    // Events
    // --------------------------------------------------------------------------------------------

    /**
     * Unconfirmed events since an encoded date.
     */
    public BEventUnconfirmed[] fetchEventsUnconfirmed(Integer fromDate) {
        // Unconfirmed events are polled quietly, so the loading state is not shown; the Integer
        // fromDate may be null.
        return as(callQuiet(BTCommandType_v3.GET_UNCONFIRM_EVENT_LIST, fromDate), BEventUnconfirmed[].class);
    }

    public long getEventUnconfirmedCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_UNCONFIRM_EVENT_LIST_HASH, null));
    }

    /**
     * Event ids (int[]), or {int[] eventIds, cause ids, comments}.
     */
    public BMessage acknowledgeSensorEvents(Object events) {
        // The argument goes unchanged, so either shape reaches the server just as the caller built
        // it.
        return message(call(BTCommandType_v3.SET_CONFIRM_EVENT_DEVICESENSOR, events));
    }

    public BMessage acknowledgeZoneEvents(int[] eventIds) {
        // Each kind of confirmation has its own command; zone, route zone and route events take
        // only an id array, without causes or comments.
        return message(call(BTCommandType_v3.SET_CONFIRM_EVENT_ZONE, eventIds));
    }

    public BMessage acknowledgeRouteZoneEvents(int[] eventIds) {
        return message(call(BTCommandType_v3.SET_CONFIRM_EVENT_ROUTEZONE, eventIds));
    }

    public BMessage acknowledgeRouteEvents(int[] eventIds) {
        return message(call(BTCommandType_v3.SET_CONFIRM_EVENT_ROUTE, eventIds));
    }

    // --------------------------------------------------------------------------------------------
    // Routes
    // --------------------------------------------------------------------------------------------

    public BRoute[] fetchRoutes() {
        return as(call(BTCommandType_v3.GET_ROUTE_LIST, null), BRoute[].class);
    }

    public long fetchRoutesCount() {
        return stamp(callQuiet(BTCommandType_v3.GET_ROUTE_LIST_HASH, null));
    }

    public BRouteZone[] fetchRouteZones(int routeId) {
        // Each list of route parts takes the route id, boxed to an Integer, as its only argument.
        return as(call(BTCommandType_v3.GET_ROUTEZONE_LIST, routeId), BRouteZone[].class);
    }

    public BRouteLine[] fetchRouteLines(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTELINE_LIST, routeId), BRouteLine[].class);
    }

    public BRouteSchedule[] fetchRouteSchedules(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTESCHEDULE_LIST, routeId), BRouteSchedule[].class);
    }

    /**
     * The stops of the schedules of a route.
     */
    public BRouteScheduleZone[] fetchRouteScheduleZones(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTESCHEDULEZONE_LIST, routeId), BRouteScheduleZone[].class);
    }

    public BRouteScheduleFlight[] fetchRouteScheduleFlights(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTESCHEDULEFLIGHT_LIST, routeId), BRouteScheduleFlight[].class);
    }

    public BRouteScheduleZoneLink[] fetchRouteScheduleZoneLinks(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTESCHEDULEZONE_LINK_LIST, routeId), BRouteScheduleZoneLink[].class);
    }

    public BRouteDeviceLink[] fetchRouteDeviceLinks(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTEDEVICE_LINK_LIST, routeId), BRouteDeviceLink[].class);
    }

    /**
     * The device links of a route's schedules in force during a period (encoded dates).
     */
    public BRouteScheduleDeviceLink[] fetchRouteScheduleDeviceLinks(int routeId, int fromDate, int toDate) {
        // The three ints go as one int[] in the order route id, start date, end date.
        return as(call(BTCommandType_v3.GET_ROUTESCHEDULEDEVICE_LINK_LIST, new int[]{routeId, fromDate, toDate}), BRouteScheduleDeviceLink[].class);
    }

    /**
     * The route, or {route, points, line, info, ...}.
     */
    public BMessage saveRoute(Object route) {
        // Typed as Object, so either the route alone or the Object[] form is passed on as given.
        return message(call(BTCommandType_v3.SET_ROUTE, route));
    }

    public BMessage deleteRoute(int id) {
        return message(call(BTCommandType_v3.DEL_ROUTE, id));
    }

    /**
     * A BRouteZone, a copy / move / radius holder, or {BRouteZone, Boolean}.
     */
    public BMessage saveRouteZone(Object zone) {
        return message(call(BTCommandType_v3.SET_ROUTEZONE, zone));
    }

    /**
     * A route zone id or an array of them.
     */
    public BMessage deleteRouteZone(Object ids) {
        return message(call(BTCommandType_v3.DEL_ROUTEZONE, ids));
    }

    public BMessage saveRouteLine(Object line) {
        // Typed as Object and passed on unchanged, like saveRoute and saveRouteZone.
        return message(call(BTCommandType_v3.SET_ROUTELINE, line));
    }

    public BMessage deleteRouteLine(int id) {
        return message(call(BTCommandType_v3.DEL_ROUTELINE, id));
    }

    /**
     * A schedule id or an array of them.
     */
    public BMessage deleteSchedules(Object ids) {
        return message(call(BTCommandType_v3.DEL_ROUTESCHEDULE, ids));
    }

    /**
     * Saves a flight (BRouteScheduleFlight) of a schedule.
     */
    public BMessage sendRecord(BObject flight) {
        return message(call(BTCommandType_v3.SET_ROUTESCHEDULEFLIGHT, flight));
    }

    /**
     * A schedule zone id or an array of them.
     */
    public BMessage deleteRouteScheduleZones(Object ids) {
        return message(call(BTCommandType_v3.DEL_ROUTESCHEDULEZONE, ids));
    }

    /**
     * Removes a device link of a schedule.
     */
    public BMessage deleteRouteScheduleDeviceLink(int id) {
        return message(call(BTCommandType_v3.DEL_ROUTESCHEDULEDEVICE_LINK, id));
    }

    /**
     * Removes a device link of a route.
     */
    public BMessage deleteRouteLink(int id) {
        return message(call(BTCommandType_v3.DEL_ROUTEDEVICE_LINK, id));
    }

    /**
     * {deviceId, routeId, fromDate, toDate}, null for any.
     */
    public BRouteInfo[] findRouteInfos(Object[] filter) {
        return as(call(BTCommandType_v3.GET_ROUTEINFO_LIST, filter), BRouteInfo[].class);
    }

    public BRouteInfo getRouteInfo(int routeId) {
        return as(call(BTCommandType_v3.GET_ROUTEINFO, routeId), BRouteInfo.class);
    }

    /**
     * Confirms a flight of a device (report 11).
     */
    public BMessage saveRouteFlightConfirm(BRouteFlightConfirm confirm) {
        return message(call(BTCommandType_v3.SET_ROUTEFLIGHTCONFIRM, confirm));
    }

    /**
     * Withdraws the confirmation of a flight (the same departure, device and flight).
     */
    public BMessage deleteRouteFlightConfirm(BRouteFlightConfirm confirm) {
        return message(call(BTCommandType_v3.DEL_ROUTEFLIGHTCONFIRM, confirm));
    }
}
