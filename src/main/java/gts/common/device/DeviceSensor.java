package gts.common.device;

import gts.broker.devices.BDeviceSensor;
import gts.common.UIManager;

/**
 * Client copy of a device sensor. getBrokerSensor gives the plain BDeviceSensor again for the
 * server and for report data.
 */
public class DeviceSensor extends BDeviceSensor {

    private static final long serialVersionUID = 0L;

    /**
     * A new sensor starts marked, so it survives the first sweep.
     */
    private boolean check = true;

    /**
     * An empty sensor, used as the blank entry of sensor lists.
     */
    public DeviceSensor() {
    }

    public DeviceSensor(BDeviceSensor s) {
        // A null sensor throws NullPointerException in update.
        update(s);
    }

    /**
     * Takes every field of the given sensor; the refresh mark is left as it is.
     */
    public void update(BDeviceSensor s) {
        // This list must match the getBrokerSensor arguments field for field. A field added to
        // BDeviceSensor has to be added in both places.
        id = s.id;
        deviceId = s.deviceId;
        internalNumber = s.internalNumber;
        internalName = s.internalName;
        name = s.name;
        isBool = s.isBool;
        unitName = s.unitName;
        intervalLow = s.intervalLow;
        intervalHigh = s.intervalHigh;
        nameOn = s.nameOn;
        nameOff = s.nameOff;
        stateOn = s.stateOn;
        stateOff = s.stateOff;
        alarmOn = s.alarmOn;
        alarmOff = s.alarmOff;
        popupOn = s.popupOn;
        popupOff = s.popupOff;
        priorityOn = s.priorityOn;
        priorityOff = s.priorityOff;
        hide = s.hide;
    }

    /**
     * Mark of the mark-and-sweep refresh of sensor lists; a new sensor starts marked.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public BDeviceSensor getBrokerSensor() {
        // The argument order must follow the BDeviceSensor constructor; a swapped pair of
        // same-typed fields would still compile.
        return new BDeviceSensor(id, deviceId, internalNumber, internalName, name, isBool, unitName, intervalLow, intervalHigh,
                nameOn, nameOff, stateOn, stateOff, alarmOn, alarmOff, popupOn, popupOff, priorityOn, priorityOff, hide);
    }

    /**
     * The sensor's interval as "[low, high]", written like the interval text of an event.
     */
    public String getIntervalText() {
        return getIntervalText(this);
    }

    public static String getIntervalText(BDeviceSensor sensor) {
        // The bounds print with Java's plain string conversion and no formatting, separated by a
        // comma and a space.
        return "[" + sensor.intervalLow + "," + " " + sensor.intervalHigh + "]";
    }

    /**
     * Only analog sensors have interval bounds; the sensor table shows none for boolean ones.
     */
    public static boolean isIntervalEditable(BDeviceSensor sensor) {
        // Boolean sensors report false and are the only ones that are not editable.
        return !sensor.isBool;
    }

    /**
     * Names of the two sensor kinds: index 0 for internal number 0 or less, index 1 above.
     */
    public static String[] getKindNames() {
        // A new array is built on each call, so callers may change it.
        return new String[] {UIManager.getStrings().get(584), UIManager.getStrings().get(57)};
    }

    /**
     * Same two names as getKindNames, as the type column of event and history tables.
     */
    public static String[] getTypeNames() {
        return getKindNames();
    }

    /**
     * The name, or an empty text for the blank entry, as shown in sensor combos.
     */
    @Override
    public String toString() {
        // A null name shows as an empty text, as for the blank entry.
        return name != null ? name : "";
    }
}
