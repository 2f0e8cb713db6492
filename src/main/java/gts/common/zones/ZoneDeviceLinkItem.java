package gts.common.zones;

import gts.broker.zones.BZoneDeviceLink;

/**
 * Link of a device to one zone with its enter/exit flags.
 */
public class ZoneDeviceLinkItem extends BZoneDeviceLink {
    /**
     * The check mark is not part of the broker record; toKey, update and revertTo leave it out.
     */
    private static final long serialVersionUID = 0L;

    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;

    /**
     * A new link (id 0) with every flag off.
     */
    public ZoneDeviceLinkItem(int zoneId, int deviceId) {
        this.zoneId = zoneId;
        this.deviceId = deviceId;
    }

    public ZoneDeviceLinkItem(BZoneDeviceLink item) {
        // Copies every field of item, id included, so a copy keeps the same link id; the check
        // mark of a new item starts true.
        update(item);
    }

    public void update(BZoneDeviceLink item) {
        id = item.id;
        zoneId = item.zoneId;
        deviceId = item.deviceId;
        enterOn = item.enterOn;
        exitOn = item.exitOn;
        enterAlarm = item.enterAlarm;
        exitAlarm = item.exitAlarm;
        enterPopup = item.enterPopup;
        exitPopup = item.exitPopup;
    }

    public ZoneDeviceLinkItem copy() {
        return new ZoneDeviceLinkItem(this);
    }

    /**
     * Takes back the state of old, as after a refused save.
     */
    public void revertTo(ZoneDeviceLinkItem old) {
        // Only the broker fields are taken back; the check mark stays as it was.
        update(old);
    }

    /**
     * The link as the broker record that saves it.
     */
    public BZoneDeviceLink toKey() {
        // The fields go in the order the broker constructor takes them, and check is left out.
        return new BZoneDeviceLink(id, zoneId, deviceId, enterOn, exitOn, enterAlarm, exitAlarm, enterPopup, exitPopup);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
