package gts.common.zones;

import gts.broker.zones.BZonesProfileDeviceLink;

/**
 * Link of a device to a zones profile with its enter/exit flags.
 */
public class DeviceRef extends BZonesProfileDeviceLink {
    /**
     * The mark starts true; update and assignFrom keep it.
     */
    private static final long serialVersionUID = 0L;

    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;

    public DeviceRef() {
    }

    public DeviceRef(BZonesProfileDeviceLink item) {
        update(item);
    }

    public void update(BZonesProfileDeviceLink item) {
        id = item.id;
        zonesProfileId = item.zonesProfileId;
        deviceId = item.deviceId;
        enterOn = item.enterOn;
        exitOn = item.exitOn;
        enterAlarm = item.enterAlarm;
        exitAlarm = item.exitAlarm;
        enterPopup = item.enterPopup;
        exitPopup = item.exitPopup;
    }

    /**
     * The copy has the same link fields and its mark reset to true.
     */
    public DeviceRef copyLink() {
        return new DeviceRef(this);
    }

    /**
     * Takes back the state of source, as after a refused save.
     */
    public void assignFrom(DeviceRef source) {
        // Same as update: every link field is restored and the mark stays.
        update(source);
    }

    public BZonesProfileDeviceLink createLinkMessage() {
        return new BZonesProfileDeviceLink(id, zonesProfileId, deviceId, enterOn, exitOn, enterAlarm, exitAlarm, enterPopup, exitPopup);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
