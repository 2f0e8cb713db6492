/*
 * Holds one device's stored record together with the live state kept around it: its command and
 * sensor lists, alert and movement flags, counters, and a history track and recorder. The
 * constructor starts the device visible with empty lists. It gives the HistoryTrack and the
 * HistoryTrackManager one shared DeviceAdapterImpl, so both see the device through its id, IMEI
 * and protocol. Sensors are found by name through a map that setParams rebuilds, or by number or
 * id through linear scans of the list. Only updateTracking fires a property change; the other
 * setters just store values.
 */
package gts.common.device;

import gts.broker.BPropertyChangeSupportDefault;
import gts.broker.devices.BDeviceGroupLink;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.history.HistoryTrack;
import gts.common.history.HistoryTrackManager;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runtime view of one device: the stored Device2 plus live state such as tracking,
 * visibility, ignition and the last point. Equality is by id, and natural order is by record name.
 */
public class Device extends BPropertyChangeSupportDefault implements Comparable {

    /**
     * Package-visible and read directly by DeviceAdapterImpl. The id, IMEI, name, connection state
     * and protocol code all come from it, so setRecord changes what those getters return.
     */
    Device2 record;
    protected BDeviceGroupLink deviceGroupLink;
    /**
     * This class only clears it, in setDeviceGroupLink. The group comparators read it through
     * getGroup and treat null as group id 0 or an empty group name.
     */
    protected DeviceGroup group;
    private List commands;
    private List params;
    private long timeStamp;
    /**
     * Name index built by setParams from visible sensors not named "stub_unused", so findParam
     * never returns a hidden sensor.
     */
    private Map paramsByName;
    private HistoryTrack historyTrack;
    private HistoryTrackManager historyRecorder;
    /**
     * Changes together with trackingOverride in updateTracking; setTrackingOverride changes the
     * override alone.
     */
    private boolean tracking;
    private boolean trackingOverride;
    private boolean visible;
    private boolean speedAlert;
    private boolean ignitionAlert;
    private boolean ignitionOn;
    private boolean moving;
    private int[] sensorIds;
    private int odometer;
    private int engineHours;
    private double maxSpeed;
    private double avgSpeed;
    private double[] sensorValues;
    /**
     * Created in the constructor for this device's id. updateIgnition and getLastSystemModeName
     * read it.
     */
    private TrackPoint lastPoint;
    private boolean checked;
    private boolean alert;
    private boolean sensorAlert;
    private boolean blocked;
    private Boolean drawLabel;
    private long sensorsStamp;
    private int[] countersValuesDay;
    private int counterMotoTime;
    private int counterMotoTimeDay;
    private double counterDistance;
    private double counterDistanceDay;
    private double[] tanksValues;

    public Device(Device2 record) {
        this.record = record;
        commands = new ArrayList();
        params = new ArrayList();
        paramsByName = new HashMap();
        // Devices start visible; every other boolean flag starts false and drawLabel starts null.
        visible = true;
        // The track and the recorder share one adapter. It reads through this device at call time,
        // so both reflect later setRecord changes.
        DeviceAdapterImpl da = new DeviceAdapterImpl(this);
        historyTrack = new HistoryTrack(da);
        historyRecorder = new HistoryTrackManager(da);
        lastPoint = new TrackPoint(record.getId());
    }

    public int getId() {
        return record.getId();
    }

    public String getImei() {
        return record.getImei();
    }

    public String getName() {
        return record.getName();
    }

    public DeviceGroup getGroup() {
        return group;
    }

    public Device2 getRecord() {
        return record;
    }

    public void setRecord(Device2 record) {
        this.record = record;
    }

    public List getCommands() {
        // Returns the list itself, and findCommand searches whatever it holds at that moment.
        return commands;
    }

    public void setCommands(List commands) {
        this.commands = commands;
    }

    public Command findCommand(String name) {
        if (name == null) {
            return null;
        }
        Command out;
        // Scans an array copy of the list for the first exact internalName match. Commands with no
        // internalName are skipped, and a null name or no match gives null.
        Object[] objects = commands.toArray();
        for (int i = 0, length = objects.length; i < length; i++) {
            out = (Command) objects[i];
            if (out.internalName != null && out.internalName.equals(name)) {
                return out;
            }
        }
        return null;
    }

    public List getParams() {
        return params;
    }

    public void setParams(List params) {
        // Stores the list as given and rebuilds the name index from it; a null or empty list just
        // clears the index. Changing the list later through getParams does not update the index.
        this.params = params;
        paramsByName.clear();
        if (params != null && !params.isEmpty()) {
            for (Iterator it = params.iterator(); it.hasNext(); ) {
                DeviceSensor s = (DeviceSensor) it.next();
                // Sensors named "stub_unused" or marked hidden stay out of the index. When two
                // sensors share a name, the later one in the list replaces the earlier.
                if (!s.internalName.equals("stub_unused") && !s.hide) {
                    paramsByName.put(s.internalName, s);
                }
            }
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public DeviceSensor findParamByNumber(int internalNumber) {
        DeviceSensor item;
        Object[] objects = params.toArray();
        for (int i = 0, length = objects.length; i < length; i++) {
            item = (DeviceSensor) objects[i];
            // Returns the first visible sensor with this internalNumber and passes over hidden
            // ones, unlike findParamById.
            if (item.internalNumber == internalNumber && !item.hide) {
                return item;
            }
        }
        return null;
    }

    /**
     * Linear scan by sensor id over the whole list, hidden sensors included.
     */
    public DeviceSensor findParamById(int id) {
        for (Object o : params.toArray()) {
            if (((DeviceSensor) o).id == id) {
                return (DeviceSensor) o;
            }
        }
        return null;
    }

    public long getSensorsStamp() {
        return sensorsStamp;
    }

    public void setSensorsStamp(long sensorsStamp) {
        this.sensorsStamp = sensorsStamp;
    }

    public DeviceSensor findParam(String internalName) {
        // A plain map lookup, so it reflects only the list last passed to setParams, and excluded
        // sensors give null.
        return (DeviceSensor) paramsByName.get(internalName);
    }

    public List getValidParams() {
        List res = new ArrayList();
        for (Object o : params.toArray()) {
            DeviceSensor data = (DeviceSensor) o;
            // Copies into a new list, in list order, the visible sensors with a positive
            // internalNumber. For example, sensors numbered 0, 4 (hidden) and 5 yield only the one
            // numbered 5.
            if (data.internalNumber > 0 && !data.hide) {
                res.add(data);
            }
        }
        return res;
    }

    public boolean isConnected() {
        return record.isConnect();
    }

    public void setConnected(boolean connected) {
        record.setConnect(connected);
    }

    public BDeviceGroupLink getDeviceGroupLink() {
        return deviceGroupLink;
    }

    public void setDeviceGroupLink(BDeviceGroupLink deviceGroupLink) {
        this.deviceGroupLink = deviceGroupLink;
        // After a new link, getGroup returns null, so the group comparators treat this device as
        // group 0 with an empty group name.
        group = null;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        // A null override means switching on clears the override and switching off keeps it.
        updateTracking(tracking, null);
    }

    /**
     * Sets tracking and the override flag, then fires PROP_DEVICE_TRACKING_CHANGE with the old and
     * new values. Switching on resets the override to false unless one is given, and switching off
     * keeps the old override when none is given. For example, updateTracking(false, null) after
     * updateTracking(true, TRUE) leaves the override true.
     */
    public void updateTracking(boolean tracking, Boolean override) {
        boolean oldValue = this.tracking;
        this.tracking = tracking;
        if (tracking) {
            if (override != null) {
                trackingOverride = override;
            } else {
                trackingOverride = false;
            }
        } else {
            if (override != null) {
                trackingOverride = override;
            }
        }
        // Tracking forces the device visible, but switching tracking off never hides it.
        if (!isVisible() && tracking) {
            setVisible(true);
        }
        firePropertyChange("PROP_DEVICE_TRACKING_CHANGE", oldValue, tracking);
    }

    public boolean isTrackingOverride() {
        return trackingOverride;
    }

    public void setTrackingOverride(boolean trackingOverride) {
        // Sets only this flag; it neither fires an event nor touches tracking.
        this.trackingOverride = trackingOverride;
    }

    public boolean isSpeedAlert() {
        return speedAlert;
    }

    public void setSpeedAlert(boolean speedAlert) {
        this.speedAlert = speedAlert;
    }

    public boolean isIgnitionAlert() {
        return ignitionAlert;
    }

    public void setIgnitionAlert(boolean ignitionAlert) {
        this.ignitionAlert = ignitionAlert;
    }

    public boolean isIgnitionOn() {
        return ignitionOn;
    }

    public boolean checkIgnition(TrackPoint t) {
        if (t == null) {
            return false;
        }
        // Ignition can only be read through a visible sensor named "ignition", and without one the
        // result is false. That sensor's internalNumber and the record's protocol code tell the
        // point how to read its state.
        DeviceSensor sdata = findParam("ignition");
        return sdata != null && t.isIgnitionOn(record.getProtocolCode(), sdata.internalNumber);
    }

    public void updateIgnition() {
        // Caches the result for lastPoint, so isIgnitionOn returns the value from the last call,
        // not a live reading.
        ignitionOn = checkIgnition(lastPoint);
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public int[] getSensorIds() {
        return sensorIds;
    }

    public void setSensorIds(int[] sensorIds) {
        this.sensorIds = sensorIds;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public int getEngineHours() {
        return engineHours;
    }

    public void setEngineHours(int engineHours) {
        this.engineHours = engineHours;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double[] getSensorValues() {
        return sensorValues;
    }

    public void setSensorValues(double[] sensorValues) {
        this.sensorValues = sensorValues;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public HistoryTrack getHistoryTrack() {
        return historyTrack;
    }

    public HistoryTrackManager getHistoryRecorder() {
        return historyRecorder;
    }

    public boolean hasAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setSensorAlert(boolean sensorAlert) {
        this.sensorAlert = sensorAlert;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Null until the label column is first edited; the caller then falls back to the global
     * label setting.
     */
    public Boolean isDrawLabel() {
        return drawLabel;
    }

    public void setDrawLabel(Boolean drawLabel) {
        this.drawLabel = drawLabel;
    }

    /**
     * GPS counts as present while the server reports no GPS error time.
     */
    public boolean hasGps() {
        return record.getBDevice().gpsErrorTime == 0;
    }

    public void setCountersValuesDay(int[] countersValuesDay) {
        this.countersValuesDay = countersValuesDay;
    }

    /**
     * Moto time in seconds counted before the current day; the day's part is kept apart.
     */
    public int getCounterMotoTime() {
        return counterMotoTime;
    }

    public void setCounterMotoTime(int counterMotoTime) {
        this.counterMotoTime = counterMotoTime;
    }

    public int getCounterMotoTimeDay() {
        return counterMotoTimeDay;
    }

    public void setCounterMotoTimeDay(int counterMotoTimeDay) {
        this.counterMotoTimeDay = counterMotoTimeDay;
    }

    /**
     * Distance in metres counted before the current day; the day's part is kept apart.
     */
    public double getCounterDistance() {
        return counterDistance;
    }

    public void setCounterDistance(double counterDistance) {
        this.counterDistance = counterDistance;
    }

    public double getCounterDistanceDay() {
        return counterDistanceDay;
    }

    public void setCounterDistanceDay(double counterDistanceDay) {
        this.counterDistanceDay = counterDistanceDay;
    }

    public void setTanksValues(double[] tanksValues) {
        this.tanksValues = tanksValues;
    }

    /**
     * True while the history track carries an agro order.
     */
    public boolean isAgroActive() {
        return historyTrack.getAgroOrder() != null;
    }

    public boolean isCheck() {
        return checked;
    }

    public void setCheck(boolean check) {
        this.checked = check;
    }

    public TrackPoint getLastPoint() {
        return lastPoint;
    }

    public String getLastSystemModeName() {
        return systemModeName(lastPoint);
    }

    public String systemModeName(TrackPoint lastPoint) {
        String systemModeName = "";
        // A null point gives an empty string; otherwise the name is worked out for this record's
        // protocol code.
        if (lastPoint != null) {
            systemModeName = lastPoint.getSystemModeName(getRecord().getProtocolCode());
        }
        return systemModeName;
    }

    /**
     * An AgroOrder whose id is 0, or a work (AgroOrderItem) whose order is one, counts as equal to
     * the device with its deviceId. A Device is equal on id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AgroOrderItem) obj = ((AgroOrderItem) obj).getAgroOrder();
        // An order with a nonzero id never equals a device, even when it has the same deviceId.
        if (obj != null && obj instanceof AgroOrder && ((AgroOrder) obj).id == 0) {
            return getId() == ((AgroOrder) obj).deviceId;
        }
        if (obj != null && obj instanceof Device) {
            return getId() == ((Device) obj).getId();
        }
        return false;
    }

    @Override
    public String toString() {
        return record.getName();
    }

    public int compareByName(Device o) {
        int compare = 0;
        if (o == null) {
            return compare;
        }
        // Names come from toString, which is the record name, and String.compareTo orders them by
        // char code, so "Zeta" sorts before "alpha". A null argument gives 0.
        String name1 = toString();
        String name2 = o.toString();
        compare = name1.compareTo(name2);
        return compare;
    }

    @Override
    public int compareTo(Object o) {
        return compareByName((Device) o);
    }
}
