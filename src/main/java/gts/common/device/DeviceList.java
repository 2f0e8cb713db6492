/*
 * Keeps a client-side list of devices mirrored from the broker connection held in `provider`. It
 * also maintains lookup maps by id for devices, groups, sensors and commands, a per-day index of
 * device info, and an RFID-to-device index. Most refresh methods first ask the provider for a
 * count and refetch only when it differs from the stored stamp, then update under this list's
 * monitor. Other refreshes find their devices in `devicesById`, so `refreshDevices` has to have
 * loaded a device before its locations, info, sensors, commands or group links can attach; data
 * for unknown ids is dropped. The list listens to every device and its history recorder,
 * recomputes the aggregate tracking flags and re-fires those events to its own listeners.
 */
package gts.common.device;

import gts.broker.BPropertyChangeSupport;
import gts.broker.BRFIDMap;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceCommand;
import gts.broker.devices.BDeviceCountersValues;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceFuelTanksValues;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceGroupLink;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.payment.BTariff;
import gts.broker.users.BUserDeviceLink;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.account.RoleSnapshot;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Raw list whose elements are all `Device` objects, kept in the order they were first added.
 * `devicesById` indexes the same objects and must be changed together with the list, as
 * `refreshDevices`, `removeUnchecked` and `clear` do.
 */
public class DeviceList extends ArrayList implements BPropertyChangeSupport, PropertyChangeListener {
    static final Logger LOG = Logger.getLogger("DevicesList");
    public static final String DEVICE_TRACKING_CHANGE = "PROP_DEVICE_TRACKING_CHANGE";
    private PropertyChangeSupport propertySupport;
    /**
     * Each stamp holds the last count the provider reported for one kind of data. Comparing this
     * `Long` with a `long` unboxes it, so `!=` compares values, not references.
     */
    private Long locationsStamp = 0L;
    private Long devicesStamp = 0L;
    private Long infoStamp = 0L;
    private Long sensorsStamp = 0L;
    private Long groupsStamp = 0L;
    private Long groupLinksStamp = 0L;
    private Long fuelSettingsStamp = 0L;
    private Long commandsStamp = 0L;
    /**
     * Keyed by boxed `int` device id, so lookups with an `int` autobox to an equal `Integer` key.
     */
    private Map devicesById = new HashMap();
    /**
     * Device id mapped to an inner map of midnight `Date` to the `BDeviceInfo` valid on that day.
     * Only the ranged form of `refreshDevicesInfo` fills it.
     */
    private Map infoByDate = new HashMap();
    /**
     * Shared by `getDeviceInfo`, which locks on this object while using it, because a `Calendar`
     * holds mutable state between calls.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * RFID code mapped to its device. `applyDeviceInfo` keeps it in step with each device's
     * `autoRFID` text.
     */
    private BRFIDMap rfidMap = new BRFIDMap();
    /**
     * Group that `refreshGroups` places at index 0 of `groups`. The checks there treat an index-0
     * group with id 0 as this one.
     */
    DeviceGroup allGroup = new DeviceGroup();
    /**
     * Replaced wholesale by `refreshGroups`. It is also the lock that method's ungrouped fix-up
     * holds while it edits the list in place.
     */
    private List groups = new ArrayList();
    private Map groupsById = new HashMap();
    private Map sensorsById = new HashMap();
    private Map commandsById = new HashMap();
    private boolean tracking;
    private boolean historyTracking;
    byte mode;
    /**
     * True when any known sensor has `popupOn` or `popupOff` set. Recomputed at the end of every
     * `refreshSensors` pass.
     */
    private boolean popupActive;
    private AppBrokerConnection provider;
    /**
     * Volatile because `stopRefreshThread` may null it from a different thread than the one that
     * reads it.
     */
    volatile Thread refreshThread;

    /**
     * Field initializers run before this body, so every map and list already exists when the
     * refresh thread starts with a reference to this object.
     */
    public DeviceList(AppBrokerConnection p) {
        this.provider = p;
        this.refreshThread = new RefreshThread(this);
        this.refreshThread.start();
    }

    /**
     * These three are plain pass-throughs to the provider; nothing is cached here.
     */
    final RoleSnapshot getConfig() {
        return this.provider.getSession();
    }

    final BTariff[] getTariffs() {
        return this.provider.getTariffs();
    }

    final BUserDeviceLink[] getUserDeviceLinks() {
        return this.provider.getUserDeviceLinks();
    }

    /**
     * `notifyAll` requires holding the thread object's monitor, hence the block. It wakes only
     * threads waiting on that same object.
     */
    public void wakeRefreshThread() {
        synchronized(this.refreshThread) {
            this.refreshThread.notifyAll();
        }
    }

    /**
     * Mark-and-sweep against the provider's device array. Every device is unmarked first. Each
     * returned id either re-marks the existing device and swaps in its new `BDevice`, or creates a
     * new device. Unmarked devices are then removed. A null or empty array leaves every device
     * unmarked, so the sweep empties the list. New devices are added only after the sweep and
     * cannot be swept in this pass.
     */
    public void refreshDevices() {
        synchronized(this) {
            List newDevices = new ArrayList();
            long currStamp = this.provider.getDeviceCount();
            if (this.devicesStamp != currStamp) {
                this.clearChecks();
                BDevice[] devices = this.provider.getDevices();
                if (devices != null && devices.length > 0) {
                    for(BDevice dev : devices) {
                        Device target = (Device)this.devicesById.get(dev.id);
                        if (target == null) {
                            // Each new record is wrapped in a `GroupDeviceResolver` and `Device2`.
                            // The list registers on both the device and its history recorder so
                            // `propertyChange` hears tracking changes from either.
                            target = new GroupDeviceResolver(this, new Device2(dev));
                            target.addPropertyChangeListener(this);
                            target.getHistoryRecorder().addPropertyChangeListener(this);
                            newDevices.add(target);
                        } else {
                            // Copies the info the record already holds onto the incoming `BDevice`
                            // before it replaces the old one, so info loaded by
                            // `refreshDevicesInfo` travels with the new object.
                            dev.deviceInfo = target.getRecord().getDeviceInfo();
                            target.getRecord().setDevice(dev);
                            target.setCheck(true);
                        }
                    }
                }

                // Has to run before `addAll`; otherwise newly created devices, which are never
                // marked here, would be swept out at once.
                this.removeUnchecked();
                if (!newDevices.isEmpty()) {
                    this.addAll(newDevices);

                    for(Object obj : newDevices) {
                        Device dev2 = (Device)obj;
                        this.devicesById.put(dev2.getId(), dev2);
                    }
                }

                // No catch in this method, so an exception skips this line and the next call
                // retries the full fetch.
                this.devicesStamp = currStamp;
            }
        }
    }

    /**
     * The count is read outside the lock. Only the apply step is synchronized, and the stamp
     * advances only when no exception was thrown, so a failed pass is retried.
     */
    public void refreshDevicesLocations() {
        long currStamp = this.provider.getLocationsCount();
        if (this.locationsStamp != currStamp) {
            synchronized(this) {
                try {
                    BLocation[] locations = this.provider.getLocations();
                    if (locations != null) {
                        for(BLocation loc : locations) {
                            Device target = (Device)this.devicesById.get(loc.deviceId);
                            if (target != null) {
                                int equipment = target.getRecord().getProtocolId();
                                // For these two protocol ids the heading is overwritten with -1
                                // before the point is initialized. `binarySearch` needs a sorted
                                // array, which {19, 44} is.
                                if (Arrays.binarySearch(new int[]{19, 44}, equipment) >= 0) {
                                    loc.azimuth = -1;
                                }

                                target.getLastPoint().initialize(loc);
                                // Runs after the new point is in place, so the ignition state is
                                // derived from the fresh location.
                                target.updateIgnition();
                            }
                        }
                    }

                    this.locationsStamp = currStamp;
                } catch (Exception e) {
                    LOG.log(Level.WARNING, ".refreshDevicesLocations Error: ", e);
                }
            }
        }

    }

    /**
     * Swaps a device's info while keeping `rfidMap` consistent. The codes from the old `autoRFID`
     * are removed, the new info is installed, then the codes from the new `autoRFID` are mapped to
     * this device. The text may hold several codes split on commas or semicolons: "A1;B2,C3"
     * yields A1, B2 and C3. Codes are not trimmed, so "A1, B2" registers " B2" with its leading
     * space. Blank or whitespace-only text registers nothing.
     */
    private void applyDeviceInfo(Device target, BDeviceInfo info) {
        if (target != null && info != null) {
            List prevRfids = new ArrayList();
            if (target.getRecord().getAutoInfo() != null && target.getRecord().getAutoInfo().autoRFID != null && !target.getRecord().getAutoInfo().autoRFID.trim().isEmpty()) {
                String oldRfid = target.getRecord().getAutoInfo().autoRFID;
                if (oldRfid.contains(",") || oldRfid.contains(";")) {
                    for(String rfidCode : oldRfid.split("(,|;)")) {
                        prevRfids.add(rfidCode);
                    }
                } else {
                    prevRfids.add(oldRfid);
                }
            }

            if (!prevRfids.isEmpty()) {
                for(Object rfidCode : prevRfids) {
                    this.rfidMap.removeValue((String)rfidCode);
                }
            }

            target.getRecord().setDeviceInfo(info);
            // The same list is reused for the new codes, so it must be emptied after the old ones
            // were removed.
            prevRfids.clear();
            if (target.getRecord().getAutoInfo() != null && target.getRecord().getAutoInfo().autoRFID != null && !target.getRecord().getAutoInfo().autoRFID.trim().isEmpty()) {
                String newRfid = target.getRecord().getAutoInfo().autoRFID;
                if (newRfid.contains(",") || newRfid.contains(";")) {
                    for(String rfidCode : newRfid.split("(,|;)")) {
                        prevRfids.add(rfidCode);
                    }
                } else {
                    prevRfids.add(newRfid);
                }
            }

            if (!prevRfids.isEmpty()) {
                for(Object rfidCode : prevRfids) {
                    this.rfidMap.putValue((String)rfidCode, target);
                }
            }

        }
    }

    /**
     * Single-device refresh with no stamp check; it always fetches.
     */
    public synchronized void refreshDeviceInfo(Device device) {
        if (device != null) {
            BDeviceInfo info = this.provider.getDeviceInfo(device.getId());
            this.applyDeviceInfo(device, info);
        }
    }

    public void refreshAllInfo() {
        this.refreshDevicesInfo(0, null, null);
    }

    /**
     * Two modes. With (0, null, null) it is stamp-gated on the device count and fetches with a
     * null filter. Any other argument always fetches, using an array of the id and both encoded
     * dates, and leaves the stamp alone. Records with a non-zero `endDate`, when both dates are
     * given, are spread day by day into `infoByDate`. Every other record becomes the device's
     * current info through `applyDeviceInfo`.
     */
    public void refreshDevicesInfo(int deviceID, Date fromdate, Date todate) {
        long currStamp = this.provider.getDeviceCount();
        if (this.infoStamp != currStamp || deviceID != 0 || fromdate != null || todate != null) {
            synchronized(this) {
                try {
                    BDeviceInfo[] infoArray = this.provider.getDeviceInfos(deviceID == 0 && fromdate == null && todate == null ? (Object)null : (Object)new Object[]{deviceID, CommonUtils.encodeDate(fromdate), CommonUtils.encodeDate(todate)});
                    if (infoArray != null && infoArray.length > 0) {
                        Arrays.sort(infoArray, new DeviceInfoComparator());
                        BDeviceInfo prevInfo = null;
                        Calendar local = Calendar.getInstance();

                        for(BDeviceInfo info : infoArray) {
                            Device target = this.getDevice(info.deviceId);
                            if (target != null) {
                                // If only one of the two dates is given, every record falls
                                // through to `applyDeviceInfo` instead of the per-day map.
                                if (info.endDate != 0 && fromdate != null && todate != null) {
                                    // The day cursor resets to `fromdate` only when the device id
                                    // differs from the previous ranged record. Consecutive records
                                    // of one device therefore continue from the day after the
                                    // previous record's coverage ended.
                                    if (prevInfo == null || prevInfo.deviceId != info.deviceId) {
                                        local.setTime(fromdate);
                                        // Zeroing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND
                                        // makes the keys match the midnight Dates built in
                                        // getDeviceInfo.
                                        local.set(Calendar.HOUR_OF_DAY, 0);
                                        local.set(Calendar.MINUTE, 0);
                                        local.set(Calendar.SECOND, 0);
                                        local.set(Calendar.MILLISECOND, 0);
                                    }

                                    Map tmpMap = (Map)this.infoByDate.get(info.deviceId);
                                    if (tmpMap == null) {
                                        tmpMap = new HashMap();
                                        this.infoByDate.put(info.deviceId, tmpMap);
                                    }

                                    // Worked case: `fromdate` of 10 March 14:30 puts the cursor at
                                    // 10 March 00:00. If the encoded midnights of 10, 11 and 12
                                    // March are ≤ `endDate` and 13 March is not, those three days
                                    // map to this info, and the cursor stays on 13 March for the
                                    // device's next record. When `endDate` is already behind the
                                    // cursor, nothing is added.
                                    while(CommonUtils.encodeDate(local.getTime()) <= info.endDate) {
                                        tmpMap.put(local.getTime(), info);
                                        // Adding to DAY_OF_MONTH rolls over month and year
                                        // boundaries.
                                        local.add(Calendar.DAY_OF_MONTH, 1);
                                    }

                                    prevInfo = info;
                                } else {
                                    this.applyDeviceInfo(target, info);
                                }
                            }
                        }
                    }

                    // Only an unfiltered pass covers all devices, so only it may advance the
                    // stamp.
                    if (deviceID == 0 && fromdate == null && todate == null) {
                        this.infoStamp = currStamp;
                    }
                } catch (Exception e) {
                    LOG.log(Level.WARNING, ".refreshDevicesInfo Error: ", e);
                }
            }
        }
    }

    /**
     * Stamp-gated. Settings for ids not in the list are ignored. Devices absent from the array
     * keep whatever setting they had.
     */
    final void refreshFuelSettings() {
        long currStamp = this.provider.getDeviceFuelSettingsCount();
        if (this.fuelSettingsStamp != currStamp) {
            synchronized(this) {
                try {
                    BDeviceFuelSetting[] settings = this.provider.getDeviceFuelSettings();
                    if (settings != null && settings.length > 0) {
                        for(BDeviceFuelSetting fuelSetting : settings) {
                            Device target = this.getDevice(fuelSetting.deviceId);
                            if (target != null) {
                                target.getRecord().setFuelConfig(fuelSetting);
                            }
                        }
                    }

                    this.fuelSettingsStamp = currStamp;
                } catch (Exception e) {
                    LOG.log(Level.WARNING, ".refreshDevicesFuelSettings Error: ", e);
                }

            }
        }
    }

    /**
     * Not stamp-gated and not synchronized: every call fetches with argument 0 and overwrites all
     * five counters of each known device. Null entries and unknown ids are skipped.
     */
    public void refreshCounters() {
        BDeviceCountersValues[] deviceCV = this.provider.getDeviceCountersValues(0);
        if (deviceCV != null && deviceCV.length != 0) {
            for(BDeviceCountersValues cv : deviceCV) {
                if (cv != null) {
                    Device dev = this.getDevice(cv.deviceId);
                    if (dev != null) {
                        dev.setCountersValuesDay(cv.countersValuesDay);
                        dev.setCounterMotoTime(cv.counterMotoTime);
                        dev.setCounterMotoTimeDay(cv.counterMotoTimeDay);
                        dev.setCounterDistance(cv.counterDistance);
                        dev.setCounterDistanceDay(cv.counterDistanceDay);
                    }
                }
            }

        }
    }

    /**
     * Like `refreshCounters`, this always fetches and takes no lock; only devices found by id
     * receive the tank values.
     */
    public void refreshFuelTanks() {
        BDeviceFuelTanksValues[] dftv = this.provider.getDeviceFuelTanksValues();
        if (dftv != null && dftv.length != 0) {
            for(BDeviceFuelTanksValues values : dftv) {
                Device dev = this.getDevice(values.deviceId);
                if (dev != null) {
                    dev.setTanksValues(values.tanksValues);
                }
            }

        }
    }

    /**
     * Three phases. First, when the group count changed, a fresh list starting with `allGroup` and
     * a fresh id map replace the old ones. Second, when the link count changed, every device's
     * link is cleared and the returned links are reapplied, so a device whose link disappeared
     * ends up with none. Third, `allGroup` is kept at index 0 only while some device has no group
     * or a group with id 0.
     */
    public void refreshGroups() {
        long currStamp = this.provider.getDeviceGroupsCount();
        if (this.groupsStamp != currStamp) {
            synchronized(this) {
                try {
                    Map newGroupsByID = new HashMap();
                    List newGroups = new ArrayList();
                    newGroups.add(this.allGroup);

                    BDeviceGroup[] dgroups = this.provider.getDeviceGroups();
                    if (dgroups != null) {
                        for(BDeviceGroup group : dgroups) {
                            DeviceGroup newGroup = new DeviceGroup(group);
                            newGroups.add(newGroup);
                            newGroupsByID.put(group.id, newGroup);
                        }
                    }

                    // Fresh collections are assigned rather than mutated, so a caller still
                    // holding the old list keeps a stable copy.
                    this.groups = newGroups;
                    this.groupsById = newGroupsByID;
                    this.groupsStamp = currStamp;
                } catch (Exception e) {
                    LOG.log(Level.WARNING, ".refreshDevicesGroups Error: ", e);
                }
            }
        }

        currStamp = this.provider.getDeviceGroupLinksCount();
        if (this.groupLinksStamp != currStamp) {
            synchronized(this) {
                try {
                    // Clearing every link first is what unlinks devices the provider no longer
                    // lists.
                    for(Object obj : this) {
                        ((Device)obj).setDeviceGroupLink((BDeviceGroupLink)null);
                    }

                    BDeviceGroupLink[] links = this.provider.getDeviceGroupLinks();
                    if (links != null) {
                        for(BDeviceGroupLink link : links) {
                            Device dev = (Device)this.devicesById.get(link.deviceId);
                            if (dev != null) {
                                dev.setDeviceGroupLink(link);
                            }
                        }
                    }

                    this.groupLinksStamp = currStamp;
                } catch (Exception e) {
                    LOG.log(Level.WARNING, ".refreshDevicesGroups Error: ", e);
                }
            }
        }

        // Example: phase one always puts `allGroup` first. If every device then resolves to a
        // group with a non-zero id, it is removed here. On a later call where one device is
        // ungrouped, it is reinserted. The index-0 id checks keep repeated calls from adding it
        // twice or removing a real group.
        synchronized(this.groups) {
            boolean ungrouped = false;

            for(Object obj : this) {
                Device dev = (Device)obj;
                if (dev.getGroup() == null || dev.getGroup().getId() == 0) {
                    ungrouped = true;
                    break;
                }
            }

            if (!ungrouped && !this.groups.isEmpty() && ((DeviceGroup)this.groups.get(0)).getId() == 0) {
                this.groups.remove(0);
            } else if (ungrouped && (this.groups.isEmpty() || ((DeviceGroup)this.groups.get(0)).getId() != 0)) {
                this.groups.add(0, this.allGroup);
            }

        }
    }

    final void refreshAllSensors() {
        this.refreshSensors(0);
    }

    /**
     * A positive id refreshes one device, 0 refreshes all. With a known device, that device's own
     * stamp gates the fetch and is advanced; otherwise the list-wide stamp is used, including for
     * a positive id not yet in the list. Sorted sensors are grouped into runs of equal device id.
     * Each run is handed to its device with `setParams` when the id changes, and the last run
     * after the loop. Example with ids [5, 5, 7]: device 5 receives two sensors at the switch,
     * device 7 one at the end. A run whose device is unknown is dropped.
     */
    public void refreshSensors(int deviceID) {
        Device target = deviceID > 0 ? (Device)this.devicesById.get(deviceID) : null;
        long currStamp = this.provider.getDeviceSensorsCount(deviceID);
        if (target != null) {
            if (target.getSensorsStamp() == currStamp) {
                return;
            }
        } else if (this.sensorsStamp == currStamp) {
            return;
        }

        synchronized(this) {
            try {
                BDeviceSensor[] dsensors = this.provider.fetchDeviceSensors(deviceID);
                if (dsensors != null && dsensors.length > 0) {
                    Map newSensorsByID = new HashMap();
                    Arrays.sort(dsensors, new DeviceIdComparator());
                    Device prevTarget = target;
                    List newSensors = null;
                    // With a known target the first run needs no switch, so its list is created
                    // here and sensors of that id collect straight into it.
                    if (target != null) {
                        newSensors = new ArrayList();
                    }

                    for(BDeviceSensor sensor : dsensors) {
                        if (prevTarget == null || prevTarget.getId() != sensor.deviceId) {
                            if (prevTarget != null && newSensors != null) {
                                prevTarget.setParams(newSensors);
                            }

                            prevTarget = this.getDevice(sensor.deviceId);
                            newSensors = new ArrayList();
                        }

                        if (newSensors != null && prevTarget != null) {
                            DeviceSensor newSensor = new DeviceSensor(sensor);
                            newSensorsByID.put(newSensor.id, newSensor);
                            newSensors.add(newSensor);
                        }
                    }

                    if (prevTarget != null && newSensors != null) {
                        prevTarget.setParams(newSensors);
                    }

                    // Entries are only added or overwritten here. Sensor ids missing from the new
                    // fetch stay in the map until `removeUnchecked` or `clear` drops them.
                    this.sensorsById.putAll(newSensorsByID);
                }

                // The device is looked up again so the stamp goes to the per-device slot exactly
                // when the earlier check used it.
                Device device = deviceID > 0 ? (Device)this.devicesById.get(deviceID) : null;
                if (device != null) {
                    device.setSensorsStamp(currStamp);
                } else {
                    this.sensorsStamp = currStamp;
                }
            } catch (Exception e) {
                LOG.log(Level.WARNING, ".refreshDevicesSensors Error: ", e);
            }

            // Runs even after a failed fetch, over a snapshot array of all known sensors, not just
            // the refreshed ones.
            boolean popup = false;

            for(Object obj : this.sensorsById.values().toArray()) {
                DeviceSensor sensor2 = (DeviceSensor)obj;
                if (sensor2.popupOff || sensor2.popupOn) {
                    popup = true;
                    break;
                }
            }

            this.popupActive = popup;
        }
    }

    /**
     * Stamp-gated on the count for argument 0. Each command's display name is translated from its
     * internal name. After sorting, commands are grouped into runs of equal device id and handed
     * out with `setCommands`, the same way `refreshSensors` does. An empty fetch still advances
     * the stamp and leaves existing device command lists untouched.
     */
    final void refreshCommands() {
        long currStamp = this.provider.getDeviceCommandsCount(0);
        if (this.commandsStamp == currStamp) {
            return;
        }

        synchronized(this) {
            try {
                BDeviceCommand[] commands = this.provider.getDeviceCommands(0);
                List newCommands = new ArrayList();
                Map newCommandsByID = new HashMap();
                if (commands != null && commands.length > 0) {
                    for(BDeviceCommand command : commands) {
                        Command newCommand = new Command(command, this.provider.translate(command.internalName));
                        newCommands.add(newCommand);
                        newCommandsByID.put(newCommand.id, newCommand);
                    }
                }

                Collections.sort(newCommands, new CommandComparator());
                Device prevTarget = null;
                List deviceCommands = null;

                for(Object obj : newCommands) {
                    Command cmd = (Command)obj;
                    if (prevTarget == null || prevTarget.getId() != cmd.deviceId) {
                        if (prevTarget != null && deviceCommands != null) {
                            prevTarget.setCommands(deviceCommands);
                        }

                        prevTarget = this.getDevice(cmd.deviceId);
                        deviceCommands = new ArrayList();
                    }

                    if (deviceCommands != null && prevTarget != null) {
                        deviceCommands.add(cmd);
                    }
                }

                if (prevTarget != null && deviceCommands != null) {
                    prevTarget.setCommands(deviceCommands);
                }

                // Like the sensor map, this only adds or overwrites entries; stale ids leave only
                // through `removeUnchecked` or `clear`.
                this.commandsById.putAll(newCommandsByID);
                this.commandsStamp = currStamp;
            } catch (Exception e) {
                LOG.log(Level.WARNING, ".refreshDevicesCommands Error: ", e);
            }

        }
    }

    public Device getDevice(int id) {
        return (Device)this.devicesById.get(id);
    }

    /**
     * Compares names after trimming, lower-casing and removing all whitespace: " Truck 12 " and
     * "TRUCK12" both become "truck12". The first match in list order wins. Null or blank input
     * returns null.
     */
    public Device findDeviceByName(String name) {
        if (name != null && !name.trim().isEmpty()) {
            name = name.trim().toLowerCase().replaceAll("\\s", "");

            for(Object obj : this.toArray()) {
                Device target = (Device)obj;
                if (target.getName() != null && target.getName().trim().toLowerCase().replaceAll("\\s", "").equals(name)) {
                    return target;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public Device findDeviceByRfid(String rfid) {
        return this.findDeviceByRfid(rfid, true);
    }

    /**
     * With splitting allowed, input such as "A1;B2" tries each code alone through a non-splitting
     * call, and the first hit wins. If none matches, the whole string is looked up as given. Null
     * or empty input returns null.
     */
    public Device findDeviceByRfid(String rfid, boolean allowSplit) {
        if (rfid != null && !rfid.isEmpty()) {
            Device target = null;
            if (allowSplit && (rfid.contains(",") || rfid.contains(";"))) {
                for(String code : rfid.split("(,|;)")) {
                    target = this.findDeviceByRfid(code, false);
                    if (target != null) {
                        break;
                    }
                }
            }

            if (target == null) {
                target = (Device)this.rfidMap.getValue(rfid);
            }

            return target;
        } else {
            return null;
        }
    }

    /**
     * A null date returns the current info. Otherwise the date is cut to local midnight and looked
     * up in `infoByDate`: 10 March 17:45 becomes the 10 March 00:00 key that the ranged refresh
     * stored. Days not covered fall back to the current info. An unknown device returns null.
     */
    public BDeviceInfo getDeviceInfo(int deviceId, Date date) {
        BDeviceInfo target = null;
        Device device = (Device)this.devicesById.get(deviceId);
        if (device == null) {
            return null;
        } else if (date == null) {
            return device.getRecord().getDeviceInfo();
        } else {
            Map dateMap = (Map)this.infoByDate.get(deviceId);
            if (dateMap != null) {
                synchronized(this.calendar) {
                    this.calendar.setTime(date);
                    this.calendar.set(Calendar.HOUR_OF_DAY, 0);
                    this.calendar.set(Calendar.MINUTE, 0);
                    this.calendar.set(Calendar.SECOND, 0);
                    this.calendar.set(Calendar.MILLISECOND, 0);
                    target = (BDeviceInfo)dateMap.get(this.calendar.getTime());
                }
            }

            return target != null ? target : device.getRecord().getDeviceInfo();
        }
    }

    /**
     * Result order follows `ids`. Unknown ids are skipped, and a repeated id yields the device
     * twice.
     */
    public List getDevices(int[] ids) {
        List result = new ArrayList();
        if (ids != null && ids.length > 0) {
            for(int id : ids) {
                Device target = this.getDevice(id);
                if (target != null) {
                    result.add(target);
                }
            }
        }

        return result;
    }

    /**
     * Devices with no group never match. Id 0 matches devices whose group reports id 0.
     */
    public List getDevicesByGroup(int id) {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            DeviceGroup group = target.getGroup();
            if (group != null && group.getId() == id) {
                result.add(target);
            }
        }

        return result;
    }

    public byte getMode() {
        return this.mode;
    }

    public boolean isTracking() {
        return this.tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setAllVisible(boolean flag) {
        for(Object obj : this.toArray()) {
            ((Device)obj).setVisible(flag);
        }

    }

    public boolean isHistoryTracking() {
        return this.historyTracking;
    }

    /**
     * These four filters share one coordinate test: a device counts only when both longitude and
     * latitude differ from exactly 0.0. A point lying on the equator or the prime meridian is
     * therefore excluded as well.
     */
    public List getTrackingWithCoords() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (target.isTracking() && target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                result.add(target);
            }
        }

        return result;
    }

    public List getHistoryTrackingWithCoords() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (target.getHistoryRecorder().isTracking() && target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                result.add(target);
            }
        }

        return result;
    }

    public List getNotTrackingWithCoords() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (!target.isTracking() && target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                result.add(target);
            }
        }

        return result;
    }

    public List getFlaggedWithCoords() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (target.hasAlert() && target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                result.add(target);
            }
        }

        return result;
    }

    public List getVisibleDevices() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (target.isVisible()) {
                result.add(target);
            }
        }

        return result;
    }

    /**
     * A device with no sensor settings is always included; otherwise setting 2, read with default
     * true, decides.
     */
    public List getAccessibleDevices() {
        List result = new ArrayList();

        for(Object obj : this.toArray()) {
            Device target = (Device)obj;
            if (target.getRecord().getSensorSettings() == null || target.getRecord().getSensorSettings().getSetting(2, true)) {
                result.add(target);
            }
        }

        return result;
    }

    /**
     * Bounding box with x as longitude and y as latitude. It starts as a zero-size rectangle at
     * the first usable point and grows with each further point. It is null when no visible device
     * has coordinates, and zero-sized when only one does.
     */
    public Rectangle2D.Double getVisibleMapRect() {
        Rectangle2D.Double mapRect = null;

        for(Object obj : this.getVisibleDevices()) {
            Device target = (Device)obj;
            if (target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                if (mapRect == null) {
                    mapRect = new Rectangle2D.Double(target.getLastPoint().getCoord().lon, target.getLastPoint().getCoord().lat, 0.0D, 0.0D);
                } else {
                    mapRect.add(new Point2D.Double(target.getLastPoint().getCoord().lon, target.getLastPoint().getCoord().lat));
                }
            }
        }

        return mapRect;
    }

    public Rectangle2D.Double getTrackingMapRect() {
        Rectangle2D.Double mapRect = null;

        for(Object obj : this.getTrackingWithCoords()) {
            Device target = (Device)obj;
            if (target.getLastPoint().getCoord().lon != 0.0D && target.getLastPoint().getCoord().lat != 0.0D) {
                if (mapRect == null) {
                    mapRect = new Rectangle2D.Double(target.getLastPoint().getCoord().lon, target.getLastPoint().getCoord().lat, 0.0D, 0.0D);
                } else {
                    mapRect.add(new Point2D.Double(target.getLastPoint().getCoord().lon, target.getLastPoint().getCoord().lat));
                }
            }
        }

        return mapRect;
    }

    /**
     * Union of each visible device's history rectangle, skipping nulls. A union with zero width
     * and zero height, for example a single recorded point, is reported as null.
     */
    public Rectangle2D.Double getMapRectHistory() {
        Rectangle2D.Double result = null;
        List devices = this.getVisibleDevices();
        if (!devices.isEmpty()) {
            result = ((Device)devices.get(0)).getHistoryTrack().getMapRectHistory();

            for(int i = 1; i < devices.size(); ++i) {
                Rectangle2D.Double rect = ((Device)devices.get(i)).getHistoryTrack().getMapRectHistory();
                if (rect != null) {
                    if (result == null) {
                        result = (Rectangle2D.Double)rect.clone();
                    } else {
                        result.add(rect);
                    }
                }
            }

            if (result != null && result.width == 0.0D && result.height == 0.0D) {
                result = null;
            }
        }

        return result;
    }

    /**
     * This and the four reset methods below walk a snapshot array and clear one flag on every
     * device.
     */
    public void resetTracking() {
        for(Object obj : this.toArray()) {
            ((Device)obj).setTracking(false);
        }

    }

    /**
     * Returns the live list. Phase three of `refreshGroups` edits it in place, but a later rebuild
     * assigns a new list that earlier callers won't see.
     */
    public List getGroupList() {
        return this.groups;
    }

    public DeviceGroup getGroup(int id) {
        return (DeviceGroup)this.groupsById.get(id);
    }

    public DeviceSensor getSensor(int id) {
        return (DeviceSensor)this.sensorsById.get(id);
    }

    public DeviceSensor getDeviceSensor(int deviceId, int sensorId) {
        DeviceSensor sensor = null;
        Device device = this.getDevice(deviceId);
        if (device != null) {
            sensor = device.findParamById(sensorId);
        }

        return sensor;
    }

    public DeviceSensor getSensorByName(int deviceId, String name) {
        DeviceSensor sensor = null;
        Device device = this.getDevice(deviceId);
        if (device != null) {
            sensor = device.findParam(name);
        }

        return sensor;
    }

    public Command getCommand(int id) {
        return (Command)this.commandsById.get(id);
    }

    public Command getCommandByName(int deviceId, String name) {
        Command command = null;
        Device device = this.getDevice(deviceId);
        if (device != null) {
            command = device.findCommand(name);
        }

        return command;
    }

    /**
     * Runs inside `refreshDevices`' lock, which is why it can iterate the list directly.
     */
    private void clearChecks() {
        for(Object obj : this) {
            Device device = (Device)obj;
            device.setCheck(false);
        }

    }

    /**
     * Stepping `i` back after each removal revisits the slot the next element shifted into. With
     * three devices where index 1 is unmarked, that device is removed, `i` returns to 0 and then
     * advances to 1, the former index 2. Before removal, live and history tracking are switched
     * off and the device's sensor and command ids are dropped from the shared maps.
     */
    private void removeUnchecked() {

        for(int i = 0; i < this.size(); ++i) {
            Device jDevice = null;

            try {
                jDevice = (Device)this.get(i);
            } catch (IndexOutOfBoundsException e) {
            }

            if (jDevice != null && !jDevice.isCheck()) {
                jDevice.setTracking(false);
                jDevice.getHistoryRecorder().setTracking(false, null, false, null);

                for(Object obj : jDevice.getParams()) {
                    DeviceSensor sensor = (DeviceSensor)obj;
                    this.sensorsById.remove(sensor.id);
                }

                for(Object obj : jDevice.getCommands()) {
                    Command command = (Command)obj;
                    this.commandsById.remove(command.id);
                }

                this.devicesById.remove(jDevice.getId());
                // `i` is an `int`, so this resolves to removal by index, not by object.
                this.remove(i);
                --i;
            }
        }

    }

    public void resetLocked() {
        for(Object obj : this.toArray()) {
            ((Device)obj).setTrackingOverride(false);
        }

    }

    public void resetBlocked() {
        for(Object obj : this.toArray()) {
            ((Device)obj).setBlocked(false);
        }

    }

    public void resetAlerts() {
        for(Object obj : this.toArray()) {
            ((Device)obj).setAlert(false);
        }

    }

    public void resetSensorAlerts() {
        for(Object obj : this.toArray()) {
            ((Device)obj).setSensorAlert(false);
        }

    }

    public boolean isPopupActive() {
        return this.popupActive;
    }

    /**
     * Empties the list, all id maps and both aggregate flags. The stamps, `infoByDate`, `rfidMap`
     * and registered listeners are not touched.
     */
    @Override
    public void clear() {
        super.clear();
        this.devicesById.clear();
        this.groups.clear();
        this.groupsById.clear();
        this.sensorsById.clear();
        this.commandsById.clear();
        this.tracking = false;
        this.historyTracking = false;
    }

    /**
     * Recomputes the matching aggregate flag from all devices, stopping at the first tracking one,
     * then re-fires the event. Null old and new values get past the guard in `firePropertyChange`,
     * and `PropertyChangeSupport` fires when both values are null.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        switch(evt.getPropertyName()) {
            case "PROP_DEVICE_TRACKING_CHANGE":
                this.tracking = false;

                for(Object obj : this.toArray()) {
                    Device device = (Device)obj;
                    if (device.isTracking()) {
                        this.tracking = true;
                        break;
                    }
                }

                this.firePropertyChange("PROP_DEVICE_TRACKING_CHANGE", (Object)null, (Object)null);
                break;
            case "PROP_HISTORY_TRACKING_CHANGE":
                this.historyTracking = false;

                for(Object obj : this.toArray()) {
                    Device device = (Device)obj;
                    if (device.getHistoryRecorder().isTracking()) {
                        this.historyTracking = true;
                        break;
                    }
                }

                this.firePropertyChange("PROP_HISTORY_TRACKING_CHANGE", (Object)null, (Object)null);
                break;
            default:
                break;
        }

    }

    /**
     * The support object is created on the first non-null listener; null listeners are ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener propertyChangelistener) {
        if (propertyChangelistener != null) {
            if (this.propertySupport == null) {
                this.propertySupport = new PropertyChangeSupport(this);
            }

            this.propertySupport.addPropertyChangeListener(propertyChangelistener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangelistener) {
        if (propertyChangelistener != null && this.propertySupport != null) {
            this.propertySupport.removePropertyChangeListener(propertyChangelistener);
        }
    }

    /**
     * Removes from the array copy returned by the support object, not from the support object's
     * own storage while iterating it.
     */
    public void clearPropertyChangeListeners() {
        if (this.propertySupport != null) {
            PropertyChangeListener[] listeners = this.propertySupport.getPropertyChangeListeners();
            if (listeners != null && listeners.length > 0) {
                for(PropertyChangeListener listener : listeners) {
                    this.removePropertyChangeListener(listener);
                }
            }

        }
    }

    /**
     * Skips firing only when both values are non-null and equal, and does nothing before any
     * listener was added.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (this.propertySupport != null && (oldValue == null || newValue == null || !oldValue.equals(newValue))) {
            this.propertySupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * The field is cleared before the interrupt, so a second call finds null and does nothing.
     */
    public void stopRefreshThread() {
        Thread tmpRefreshThread = this.refreshThread;
        this.refreshThread = null;
        if (tmpRefreshThread != null && tmpRefreshThread.isAlive()) {
            tmpRefreshThread.interrupt();
        }

    }
}
