/*
 * Link between a zone and a device, with six boolean switches for enter and exit events: on, alarm
 * and popup. Externalization writes the three ids as ints and packs the six flags into one byte,
 * which readExternal unpacks with the same bit masks.
 */
package gts.broker.zones;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BZoneDeviceLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 63;

    public int id;

    public int zoneId;

    public int deviceId;

    public boolean enterOn;

    public boolean exitOn;

    public boolean enterAlarm;

    public boolean exitAlarm;

    public boolean enterPopup;

    public boolean exitPopup;

    public BZoneDeviceLink() {

    }

    public BZoneDeviceLink(int id, int zoneId, int deviceId, boolean enterOn, boolean exitOn, boolean enterAlarm, boolean exitAlarm, boolean enterPopup, boolean exitPopup) {
        this.id = id;
        this.zoneId = zoneId;
        this.deviceId = deviceId;
        this.enterOn = enterOn;
        this.exitOn = exitOn;
        this.enterAlarm = enterAlarm;
        this.exitAlarm = exitAlarm;
        this.enterPopup = enterPopup;
        this.exitPopup = exitPopup;
    }

    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        out.writeInt(this.id);
        out.writeInt(this.zoneId);
        out.writeInt(this.deviceId);
        // Bit layout: 0x01 enterOn, 0x02 exitOn, 0x04 enterAlarm, 0x08 exitAlarm, 0x10 enterPopup,
        // 0x20 exitPopup. For example, enterOn plus exitAlarm gives 0x01 | 0x08 = 0x09, and the
        // two top bits stay zero.
        out.writeByte((this.enterOn ? 0x01 : 0x00) | (this.exitOn ? 0x02 : 0x00) | (this.enterAlarm ? 0x04 : 0x00) | (this.exitAlarm ? 0x08 : 0x00) | (this.enterPopup ? 0x10 : 0x00) | (this.exitPopup ? 0x20 : 0x00));
    }

    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        this.id = in.readInt();
        this.zoneId = in.readInt();
        this.deviceId = in.readInt();
        // Each flag is tested with its own mask, so bits 0x40 and 0x80 in the input are ignored. A
        // byte of 0x09 restores enterOn and exitAlarm and leaves the other four false.
        byte b = in.readByte();
        this.enterOn = (b & 0x01) == 0x01;
        this.exitOn = (b & 0x02) == 0x02;
        this.enterAlarm = (b & 0x04) == 0x04;
        this.exitAlarm = (b & 0x08) == 0x08;
        this.enterPopup = (b & 0x10) == 0x10;
        this.exitPopup = (b & 0x20) == 0x20;
    }

    public BZoneDeviceLink clone() {
        return new BZoneDeviceLink(id, zoneId, deviceId, enterOn, exitOn, enterAlarm, exitAlarm, enterPopup, exitPopup);
    }
}
