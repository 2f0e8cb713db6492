/*
 * Wraps one broker BDevice for the client, with getters and setters that read and write the
 * wrapped object directly. setDevice either adopts a given BDevice and decodes its five stored
 * times into Date fields, or builds a fresh enabled device with all four info sections switched
 * on. Alongside the BDevice it keeps client-side state: a fuel config, sensor settings, other
 * device infos, a copy source, three cached protocol flags, and two flags that setDeviceInfo
 * raises when the moto-hour or distance counter settings change. copy, which clone also uses,
 * builds a separate Device2 and carries most of that state over.
 */
package gts.common.device;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceAgroInfo;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.devices.BDeviceClientInfo;
import gts.broker.devices.BDeviceCompanyInfo;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceProtocol;
import gts.common.CommonUtils;
import gts.common.account.DeviceLinkSnapshot;

import java.util.Arrays;
import java.util.Date;

/**
 * The Cloneable contract is met by clone delegating to copy, not by Object.clone.
 */
public class Device2 implements Cloneable {

    /**
     * setDevice never leaves this null; the accessors below work on it directly.
     */
    private BDevice device;
    private BDeviceInfo[] deviceInfos;
    /**
     * Held only as set by setCopySource; copy carries neither this nor deviceInfos over.
     */
    private BDevice copySource;
    /**
     * Decoded once in setDevice from the BDevice's encoded times, so later changes to those
     * BDevice fields are not reflected here.
     */
    private Date addDate;
    private Date firstConnectDate;
    private Date disconnectDate;
    private Date gpsErrorDate;
    private Date stopDate;
    private DeviceConfig fuelConfig;
    private DeviceLinkSnapshot sensorSettings;
    //Flags
    private Boolean protocolFlag1;
    private Boolean protocolFlag2;
    private Boolean protocolFlag3;
    /**
     * Set by setDeviceInfo when the counter start date or notification value differs, or directly
     * through setMotoChanged; copy carries both flags over.
     */
    private boolean motoChanged;
    private boolean distanceChanged;

    public Device2() {
        this(0);
    }

    /**
     * A fresh default device is built first, so the manager id always has a device to land on.
     */
    public Device2(int managerId) {
        setDevice((BDevice) null);
        if (device != null) {
            device.managerId = managerId;
        }
    }

    public Device2(BDevice device) {
        setDevice(device);
    }

    /**
     * A null argument builds a new default device instead of clearing it. In that case the five
     * date fields keep whatever values they held before.
     */
    public void setDevice(BDevice device) {
        if (device != null) {
            this.device = device;
            addDate = CommonUtils.decodeDate(device.addDate);
            firstConnectDate = CommonUtils.decodeDate(device.firstConnectDate);
            disconnectDate = CommonUtils.decodeDate(device.disconnectedTime);
            gpsErrorDate = CommonUtils.decodeDate(device.gpsErrorTime);
            stopDate = CommonUtils.decodeDate(device.stopTime);
        } else {
            this.device = new BDevice();
            // Reassigns the parameter so that the lines below fill in the new object.
            device = this.device;
            device.deviceProtocol = new BDeviceProtocol();
            device.enable = true;
            // A new device starts with sizeStoreDays 365 and with client, company, auto and agro
            // info all switched on, each with an empty section object.
            device.sizeStoreDays = 365;
            device.deviceInfo = new BDeviceInfo();
            device.deviceInfo.client = true;
            device.deviceInfo.deviceClientInfo = new BDeviceClientInfo();
            device.deviceInfo.company = true;
            device.deviceInfo.deviceCompanyInfo = new BDeviceCompanyInfo();
            device.deviceInfo.auto = true;
            device.deviceInfo.deviceAutoInfo = new BDeviceAutoInfo();
            device.deviceInfo.agro = true;
            device.deviceInfo.deviceAgroInfo = new BDeviceAgroInfo();
        }
    }

    //BDevice properties

    public int getId() {
        // Each accessor checks for a null device and falls back to 0, false, an empty string or
        // null; in that case the setters do nothing.
        return device != null ? device.id : 0;
    }

    public int getManagerId() {
        return device != null ? device.managerId : 0;
    }

    public void setManagerId(int managerId) {
        if (device != null) {
            device.managerId = managerId;
        }
    }

    public String getImei() {
        return device != null ? device.imei : "";
    }

    public void setImei(String imei) {
        if (device != null) {
            device.imei = imei;
        }
    }

    public String getSim() {
        return device != null ? device.sim : "";
    }

    public void setSim(String sim) {
        if (device != null) {
            device.sim = sim;
        }
    }

    public String getName() {
        return device != null ? device.name : "";
    }

    public void setName(String name) {
        if (device != null) {
            device.name = name;
        }
    }

    public BDeviceProtocol getDeviceProtocol() {
        return device != null ? device.deviceProtocol : null;
    }

    public void setDeviceProtocol(BDeviceProtocol deviceProtocol) {
        if (device != null) {
            device.deviceProtocol = deviceProtocol;
        }
    }

    public int getProtocolId() {
        return device != null && device.deviceProtocol != null ? device.deviceProtocol.id : 0;
    }

    public String getProtocolCode() {
        return device != null && device.deviceProtocol != null ? device.deviceProtocol.code : "";
    }

    public String getProtocolName() {
        return device != null && device.deviceProtocol != null ? device.deviceProtocol.name : "";
    }

    public boolean isProtocolFlag1() {
        if (protocolFlag1 == null && device != null && device.deviceProtocol != null) {
            // binarySearch needs the id array sorted ascending, which these literals are. For
            // example, protocol id 25 is found at index 2, so the flag is true, while 3 gives a
            // negative result and false. Without a protocol the answer is false and nothing is
            // cached, so a later call tries again.
            protocolFlag1 = Arrays.binarySearch(new int[]{1, 2, 25, 26, 27}, device.deviceProtocol.id) >= 0;
        }
        return protocolFlag1 == null ? false : protocolFlag1;
    }

    public boolean isProtocolM() {
        if (protocolFlag2 == null && device != null && device.deviceProtocol != null) {
            protocolFlag2 = Arrays.binarySearch(new int[]{19, 21, 44}, device.deviceProtocol.id) >= 0;
        }
        return protocolFlag2 == null ? false : protocolFlag2;
    }

    public boolean isProtocolFlag3() {
        if (protocolFlag3 == null && device != null && device.deviceProtocol != null) {
            protocolFlag3 = Arrays.binarySearch(new int[]{45, 46}, device.deviceProtocol.id) >= 0;
        }
        return protocolFlag3 == null ? false : protocolFlag3;
    }

    /**
     * Security trackers: protocol code ending in "s". The map marks a system mode whose low
     * nibble is 1 and raises an alert when it is 5.
     */
    public boolean isSecurityType() {
        // A null code gives false before matches is tried. matches must cover the whole code, so
        // ".*s$" holds for "abcs" but not for "abcS".
        return getProtocolCode() != null && getProtocolCode().matches(".*s$");
    }

    /**
     * Alarm trackers: protocol code ending in "m"; system mode 5 or 8 is an alarm.
     */
    public boolean isAlarmType() {
        return getProtocolCode() != null && getProtocolCode().matches(".*m$");
    }

    public int getDisSensorPoints() {
        return device != null ? device.protocolCfgDisSPnts : 0;
    }

    public void setDisSensorPoints(int disSensorPoints) {
        if (device != null) {
            device.protocolCfgDisSPnts = disSensorPoints;
        }
    }

    public int getDisTrackPoints() {
        return device != null ? device.protocolCfgDisTPnts : 0;
    }

    public void setDisTrackPoints(int disTrackPoints) {
        if (device != null) {
            device.protocolCfgDisTPnts = disTrackPoints;
        }
    }

    public int getDisSat() {
        return device != null ? device.protocolCfgDisSat : 0;
    }

    public void setDisSat(int disSat) {
        if (device != null) {
            device.protocolCfgDisSat = disSat;
        }
    }

    public boolean isEnable() {
        return device != null ? device.enable : false;
    }

    public void setEnable(boolean enable) {
        if (device != null) {
            device.enable = enable;
        }
    }

    public boolean isRegional() {
        return device != null ? device.regionalFlag : false;
    }

    public void setRegional(boolean regional) {
        if (device != null) {
            device.regionalFlag = regional;
        }
    }

    public byte getRegionalType() {
        return device != null ? device.regionalType : 0;
    }

    public void setRegionalType(byte regionalType) {
        if (device != null) {
            device.regionalType = regionalType;
        }
    }

    public int getSizeStoreDays() {
        return device != null ? device.sizeStoreDays : 0;
    }

    public void setSizeStoreDays(int sizeStoreDays) {
        if (device != null) {
            device.sizeStoreDays = sizeStoreDays;
        }
    }

    public String[] getSetting() {
        return device != null ? device.setting : null;
    }

    public void setSetting(String[] setting) {
        if (device != null) {
            device.setting = setting;
        }
    }

    public BDeviceInfo getDeviceInfo() {
        return device != null ? device.deviceInfo : null;
    }

    public void setDeviceInfo(BDeviceInfo deviceInfo) {
        if (device != null) {

            BDeviceAutoInfo oldInfo = null;
            // Only an info whose endDate is 0 and which has auto info takes part in the
            // comparison.
            if (device.deviceInfo != null && device.deviceInfo.endDate == 0) {
                oldInfo = device.deviceInfo.deviceAutoInfo;
            }

            BDeviceAutoInfo newInfo = null;
            if (deviceInfo != null && deviceInfo.endDate == 0) {
                newInfo = deviceInfo.deviceAutoInfo;
            }

            // Both flags keep their previous values unless both infos take part. Each flag is
            // overwritten, not accumulated: an old moto start date of 100 and a new one of 200 set
            // motoChanged to true, while equal dates and values set it back to false.
            if (oldInfo != null && newInfo != null) {
                motoChanged = oldInfo.autoCounterMotoTimeStartDate != newInfo.autoCounterMotoTimeStartDate
                        || oldInfo.autoCounterMotoTimeNotificationAfterValue != newInfo.autoCounterMotoTimeNotificationAfterValue;

                distanceChanged = oldInfo.autoCounterDistanceStartDate != newInfo.autoCounterDistanceStartDate
                        || oldInfo.autoCounterDistanceNotificationAfterValue != newInfo.autoCounterDistanceNotificationAfterValue;
            }
            // The new info replaces the old one even when no comparison was made, including when
            // it is null.
            device.deviceInfo = deviceInfo;
        }
    }

    public boolean isClient() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.client : false;
    }

    public BDeviceClientInfo getClientInfo() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.deviceClientInfo : null;
    }

    public void setClient(boolean client) {
        if (device != null && device.deviceInfo != null) {
            device.deviceInfo.client = client;
        }
    }

    public boolean isCompany() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.company : false;
    }

    public BDeviceCompanyInfo getCompanyInfo() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.deviceCompanyInfo : null;
    }

    public void setCompany(boolean company) {
        if (device != null && device.deviceInfo != null) {
            device.deviceInfo.company = company;
        }
    }

    public boolean isAuto() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.auto : false;
    }

    public BDeviceAutoInfo getAutoInfo() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.deviceAutoInfo : null;
    }

    public void setAuto(boolean auto) {
        if (device != null && device.deviceInfo != null) {
            device.deviceInfo.auto = auto;
        }
    }

    public boolean isAgro() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.agro : false;
    }

    public BDeviceAgroInfo getAgroInfo() {
        return device != null && device.deviceInfo != null ? device.deviceInfo.deviceAgroInfo : null;
    }

    public void setAgro(boolean agro) {
        if (device != null && device.deviceInfo != null) {
            device.deviceInfo.agro = agro;
        }
    }

    public Date getAddDate() {
        return addDate;
    }

    public Date getFirstConnectDate() {
        return firstConnectDate;
    }

    public boolean isConnect() {
        return device != null ? device.connect : false;
    }

    public void setConnect(boolean connect) {
        if (device != null) {
            device.connect = connect;
        }
    }

    public String getFirmware() {
        return device != null ? device.firmware : "";
    }

    public int getNumberSensorMoto() {
        return device != null ? device.numberSensorMoto : 0;
    }

    public Date getDisconnectDate() {
        return disconnectDate;
    }

    public Date getGpsErrorDate() {
        return gpsErrorDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    /**
     * Null until setFuelConfig is given a setting.
     */
    public DeviceConfig getFuelConfig() {
        return fuelConfig;
    }

    /**
     * There are four cases. An existing config is updated in place from a non-null setting, or
     * dropped on null. Without a config, a non-null setting builds a new DeviceConfig, and null
     * leaves it absent.
     */
    public void setFuelConfig(BDeviceFuelSetting set) {
        if (fuelConfig != null) {
            if (set != null) {
                fuelConfig.update(set);
            } else {
                fuelConfig = null;
            }
        } else {
            if (set != null) {
                fuelConfig = new DeviceConfig(set);
            }
        }
    }

    public DeviceLinkSnapshot getSensorSettings() {
        return sensorSettings;
    }

    public void setSensorSettings(DeviceLinkSnapshot sensorSettings) {
        this.sensorSettings = sensorSettings;
    }

    /**
     * Returns the wrapped object itself, so changes made through it show in this Device2.
     */
    public BDevice getBDevice() {
        return device;
    }

    public BDeviceInfo[] getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(BDeviceInfo[] deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    /**
     * The device this one's settings are copied from (BDevice.deviceIdCopy), loaded on demand.
     */
    public BDevice getCopySource() {
        return copySource;
    }

    public void setCopySource(BDevice copySource) {
        this.copySource = copySource;
    }

    public boolean isMotoChanged() {
        return motoChanged;
    }

    public void setMotoChanged(boolean motoChanged) {
        this.motoChanged = motoChanged;
    }

    public boolean isDistanceChanged() {
        return distanceChanged;
    }

    public void setDistanceChanged(boolean distanceChanged) {
        this.distanceChanged = distanceChanged;
    }

    public String getSyncId() {
        return device.syncId;
    }

    @Override
    public String toString() {
        return device.name;
    }

    public Device2 copy() {
        // The cloned BDevice goes through setDevice, so the copy decodes its own date fields. The
        // two copy-source ids are then set explicitly on the cloned BDevice.
        Device2 dr = new Device2(device.clone());
        dr.device.deviceIdCopy = device.deviceIdCopy;
        dr.device.deviceGroupIdCopy = device.deviceGroupIdCopy;
        // The copy has no fuel config yet, so this takes the constructing branch and gives it its
        // own DeviceConfig built from this one's. A null fuelConfig leaves the copy without one.
        dr.setFuelConfig(fuelConfig);
        if (sensorSettings != null) {
            // Sensor settings are copied rather than shared; a null value stays null.
            dr.setSensorSettings(sensorSettings.copy());
        }
        // The cached protocol answers carry over, so the copy does not recompute them.
        dr.protocolFlag1 = protocolFlag1;
        dr.protocolFlag2 = protocolFlag2;
        dr.protocolFlag3 = protocolFlag3;
        dr.motoChanged = motoChanged;
        dr.distanceChanged = distanceChanged;
        return dr;
    }

    @Override
    public Object clone() {
        // Delegates to copy, so the result is the separate copy built there and no
        // CloneNotSupportedException can arise.
        return copy();
    }
}
