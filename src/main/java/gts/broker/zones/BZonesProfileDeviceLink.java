package gts.broker.zones;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A single link between a security profile and a device, together with the six enter/exit flags.
 * It is externalized as three ints followed by one flag byte.
 */
public class BZonesProfileDeviceLink extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0L;

    /**
     * Identifies this class in the broker's class registry. It is a mutable static, so reassigning
     * it changes how every instance is identified.
     */
    public static short CLASS_ID = 62;
    
    /** Идентификатор */
    public int id;
    
    /** Идентификатор охранного профиля */
    public int zonesProfileId;
    
    /** Идентификатор ТС */
    public int deviceId;

    /** Признак включения ТС при въезде в зону профиля.
        По умолчанию: false.
    */
    public boolean enterOn;

    /** Признак включения ТС при выезде из зоны профиля.
        По умолчанию: false.
    */
    public boolean exitOn;

    /** Признак запуска тревоги при въезде в зону профиля
        По умолчанию: false.
    */
    public boolean enterAlarm;

    /** Признак запуска тревоги при выезде из зоны профиля
        По умолчанию: false.
    */
    public boolean exitAlarm;

    /** Признак уведомления о въезде в зону профиля
        По умолчанию: false.
    */
    public boolean enterPopup;

    /** Признак уведомления о выезде из зоны профиля
        По умолчанию: false.
    */
    public boolean exitPopup;

    public BZonesProfileDeviceLink()
    {
    }

    public BZonesProfileDeviceLink(
            int id,
            int zonesProfileId,
            int deviceId,
            boolean enterOn,
            boolean exitOn,
            boolean enterAlarm,
            boolean exitAlarm,
            boolean enterPopup,
            boolean exitPopup)
    {
        this.id = id;
        this.zonesProfileId = zonesProfileId;
        this.deviceId = deviceId;
        this.enterOn = enterOn;
        this.exitOn = exitOn;
        this.enterAlarm = enterAlarm;
        this.exitAlarm = exitAlarm;
        this.enterPopup = enterPopup;
        this.exitPopup = exitPopup;
    }

    /**
     * Wire layout is 13 bytes: id, zonesProfileId and deviceId as big-endian ints, then one flag
     * byte. readExternal must read the fields in this same order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(id);
        out.writeInt(zonesProfileId);
        out.writeInt(deviceId);

        // Bit 0 is enterOn, bit 1 exitOn, bit 2 enterAlarm, bit 3 exitAlarm, bit 4 enterPopup and
        // bit 5 exitPopup. Bits 6 and 7 are always 0. For example, enterOn together with exitAlarm
        // gives 0b00001001, which is 9.
        byte bits = (byte) ((enterOn ? (byte)0b00000001 : 0) | 
                  (exitOn ? (byte)0b00000010 : 0) | 
                  (enterAlarm ? (byte)0b00000100 : 0) | 
                  (exitAlarm ? (byte)0b00001000 : 0) | 
                  (enterPopup ? (byte)0b00010000 : 0) | 
                  (exitPopup ? (byte)0b00100000 : 0));

        out.writeByte(bits);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        id = in.readInt();
        zonesProfileId = in.readInt();
        deviceId = in.readInt();

        // Each flag is decoded with the same mask writeExternal used for it. Any set bits 6 and 7
        // are ignored.
        byte bits = in.readByte();

        enterOn = (bits & 0b00000001) == 0b00000001;
        exitOn = (bits & 0b00000010) == 0b00000010;
        enterAlarm = (bits & 0b00000100) == 0b00000100;
        exitAlarm = (bits & 0b00001000) == 0b00001000;
        enterPopup = (bits & 0b00010000) == 0b00010000;
        exitPopup = (bits & 0b00100000) == 0b00100000;
    }

    @Override
    public BZonesProfileDeviceLink clone()
    {
        return new BZonesProfileDeviceLink(
            id,
            zonesProfileId,
            deviceId,
            enterOn,
            exitOn,
            enterAlarm,
            exitAlarm,
            enterPopup,
            exitPopup);
    }
}
