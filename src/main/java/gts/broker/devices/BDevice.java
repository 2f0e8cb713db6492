/*
 * Holds one device's configuration and status as a broker object with a hand-written binary form.
 * writeExternal emits the fields in a fixed order, and readExternal must consume them in exactly
 * that order. Three booleans are packed into one flag byte, and a presence byte comes before the
 * optional nested protocol. equals compares only identity and configuration fields. clone builds a
 * copy through the full constructor and then copies deviceInfo separately.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BDevice extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 21;

    public int id;
    public int managerId;
    public String name;
    public String imei;
    public String sim;
    public BDeviceProtocol deviceProtocol;
    public int protocolCfgDisSPnts;
    public int protocolCfgDisTPnts;
    public int protocolCfgDisSat;
    public boolean enable;
    public String[] setting;
    public boolean regionalFlag;
    public byte regionalType;
    public int sizeStoreDays;
    /**
     * Not set by either constructor and not written or read by the externalization methods; clone
     * is the only method here that carries it over.
     */
    public BDeviceInfo deviceInfo;
    public String firmware;
    public int numberSensorMoto;
    public boolean connect;
    public int addDate;
    public int firstConnectDate;
    public int disconnectedTime;
    public int gpsErrorTime;
    public int stopTime;
    public int moveTime;
    public String syncId;

    /**
     * This field and the next are serialized after syncId but are not set by the constructor,
     * compared in equals, or passed on by clone.
     */
    public int deviceIdCopy;
    public int deviceGroupIdCopy;

    public BDevice() {}

    /**
     * Takes every field except deviceInfo, deviceIdCopy and deviceGroupIdCopy; the setting array
     * and protocol are stored by reference, so callers wanting an independent object pass copies,
     * as clone does.
     */
    public BDevice(int id, int managerId, String name, String imei, String sim, BDeviceProtocol deviceProtocol, int protocolCfgDisSPnts, int protocolCfgDisTPnts, int protocolCfgDisSat, boolean enable, String[] setting, boolean regionalFlag, byte regionalType, int sizeStoreDays, String firmware, int numberSensorMoto, boolean connect, int addDate, int firstConnectDate, int disconnectedTime, int gpsErrorTime, int stopTime, int moveTime, String syncId) {
        this.id = id;
        this.managerId = managerId;
        this.name = name;
        this.imei = imei;
        this.sim = sim;
        this.deviceProtocol = deviceProtocol;
        this.protocolCfgDisSPnts = protocolCfgDisSPnts;
        this.protocolCfgDisTPnts = protocolCfgDisTPnts;
        this.protocolCfgDisSat = protocolCfgDisSat;
        this.enable = enable;
        this.setting = setting;
        this.regionalFlag = regionalFlag;
        this.regionalType = regionalType;
        this.sizeStoreDays = sizeStoreDays;
        this.firmware = firmware;
        this.numberSensorMoto = numberSensorMoto;
        this.connect = connect;
        this.addDate = addDate;
        this.firstConnectDate = firstConnectDate;
        this.disconnectedTime = disconnectedTime;
        this.gpsErrorTime = gpsErrorTime;
        this.stopTime = stopTime;
        this.moveTime = moveTime;
        this.syncId = syncId;
    }

    /**
     * Compares id, managerId, name, imei, sim, protocol id, enable, setting, the three protocolCfg
     * counters, regionalFlag, regionalType and sizeStoreDays; firmware, connect, the time fields,
     * syncId, deviceInfo and the copy ids do not affect the result.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BDevice)) {
            return false;
        }
        BDevice dev = (BDevice) obj;
        if (id != dev.id) {
            return false;
        }
        if (managerId != dev.managerId) {
            return false;
        }
        if (!equalsStrings(name, dev.name)) {
            return false;
        }
        if (!equalsStrings(imei, dev.imei)) {
            return false;
        }
        if (!equalsStrings(sim, dev.sim)) {
            return false;
        }
        // A protocol on one side only fails here, so the next check reaches dev.deviceProtocol
        // only when both sides are non-null.
        if (deviceProtocol == null && dev.deviceProtocol != null
                || deviceProtocol != null && dev.deviceProtocol == null) {
            return false;
        }
        // Protocols match by id alone, so two distinct protocol objects with the same id count as
        // equal.
        if (deviceProtocol != null && deviceProtocol.id != dev.deviceProtocol.id) {
            return false;
        }
        if (enable != dev.enable) {
            return false;
        }
        if (!equalsStringsArray(setting, dev.setting)) {
            return false;
        }
        if (protocolCfgDisSPnts != dev.protocolCfgDisSPnts || protocolCfgDisTPnts != dev.protocolCfgDisTPnts || protocolCfgDisSat != dev.protocolCfgDisSat) {
            return false;
        }
        if (regionalFlag != dev.regionalFlag) {
            return false;
        }
        if (regionalType != dev.regionalType) {
            return false;
        }
        if (sizeStoreDays != dev.sizeStoreDays) {
            return false;
        }
        return true;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(managerId);
        BClasses.writeString(name, out);
        BClasses.writeString(imei, out);
        BClasses.writeString(sim, out);
        // Bit 0 is enable, bit 1 regionalFlag and bit 2 connect; for example, enable and connect
        // true with regionalFlag false gives 1 | 4 = 5.
        out.writeByte(
                (enable ? 1 : 0)
                        | (regionalFlag ? 2 : 0)
                        | (connect ? 4 : 0)
        );
        BClasses.writeStringArray(setting, out);
        out.writeInt(protocolCfgDisSPnts);
        out.writeInt(protocolCfgDisTPnts);
        out.writeInt(protocolCfgDisSat);
        out.writeByte(regionalType);
        out.writeInt(sizeStoreDays);
        BClasses.writeString(firmware, out);
        out.writeInt(numberSensorMoto);
        out.writeInt(addDate);
        out.writeInt(firstConnectDate);
        out.writeInt(disconnectedTime);
        out.writeInt(gpsErrorTime);
        out.writeInt(stopTime);
        out.writeInt(moveTime);
        BClasses.writeString(syncId, out);
        out.writeInt(deviceIdCopy);
        out.writeInt(deviceGroupIdCopy);
        // Presence byte, 1 when a protocol payload follows and 0 otherwise, so the reader knows
        // whether to expect nested data.
        out.writeByte(deviceProtocol != null ? 1 : 0);
        if (deviceProtocol != null) {
            deviceProtocol.writeExternal(out);
        }
    }

    /**
     * Reads fields in exactly the order and widths writeExternal wrote them; adding or moving a
     * field needs the same change on both sides, or every later field is misread.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        managerId = in.readInt();
        name = BClasses.readString(in);
        imei = BClasses.readString(in);
        sim = BClasses.readString(in);
        byte b = in.readByte();
        // Decodes the flag byte by masking each bit; a byte of 5 gives enable and connect true and
        // regionalFlag false.
        enable = (b & 1) == 1;
        regionalFlag = (b & 2) == 2;
        connect = (b & 4) == 4;
        setting = BClasses.readStringArray(in);
        protocolCfgDisSPnts = in.readInt();
        protocolCfgDisTPnts = in.readInt();
        protocolCfgDisSat = in.readInt();
        regionalType = in.readByte();
        sizeStoreDays = in.readInt();
        firmware = BClasses.readString(in);
        numberSensorMoto = in.readInt();
        addDate = in.readInt();
        firstConnectDate = in.readInt();
        disconnectedTime = in.readInt();
        gpsErrorTime = in.readInt();
        stopTime = in.readInt();
        moveTime = in.readInt();
        syncId = BClasses.readString(in);
        deviceIdCopy = in.readInt();
        deviceGroupIdCopy = in.readInt();

        // Reuses b for the presence byte, and only bit 0 decides whether a protocol payload is
        // read.
        b = in.readByte();
        if ((b & 1) == 1) {
            try {
                // Any exception while creating or reading the protocol is caught and leaves
                // deviceProtocol null instead of propagating to the caller.
                deviceProtocol = BDeviceProtocol.class.getDeclaredConstructor().newInstance();
                deviceProtocol.readExternal(in);
            } catch (Exception e) {
                deviceProtocol = null;
            }
        } else {
            deviceProtocol = null;
        }
    }

    /**
     * Deep-copies the protocol through its own clone and the setting array with Arrays.copyOf;
     * strings are shared, which is harmless since they are immutable.
     */
    public BDevice clone() {
        BDevice r = new BDevice(id, managerId, name, imei, sim,
                deviceProtocol != null ? deviceProtocol.clone() : null,
                protocolCfgDisSPnts,
                protocolCfgDisTPnts,
                protocolCfgDisSat,
                enable, setting != null ? Arrays.copyOf(setting, setting.length) : null,
                regionalFlag, regionalType, sizeStoreDays, firmware, numberSensorMoto, connect,
                addDate, firstConnectDate,
                disconnectedTime, gpsErrorTime, stopTime, moveTime, syncId
        );
        // deviceInfo has no constructor parameter, so it is cloned and attached after
        // construction.
        if (deviceInfo != null) {
            r.deviceInfo = deviceInfo.clone();
        }
        return r;
    }
}
