package gts.common.device;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceProtocol;

import org.junit.jupiter.api.Test;

/**
 * The device type rules the map layers and the history panels read from the stored record.
 */
class Device2Test {

    @Test
    void personalTrackerFlagWaitsForTheProtocol() {
        Device2 device = new Device2(new BDevice());

        assertFalse(device.isProtocolM());
        device.setDeviceProtocol(new BDeviceProtocol(21, "lf", "Personal"));
        assertTrue(device.isProtocolM());

        device.setDeviceProtocol(new BDeviceProtocol(20, "gps_s", "Security"));
        assertTrue(device.isSecurityType());
        assertFalse(device.isAlarmType());
    }

    @Test
    void counterStartDateChangeIsNoticedOnlyBetweenCurrentInfos() {
        Device2 device = new Device2(new BDevice());
        device.setDeviceInfo(currentInfo(100, 0));

        BDeviceInfo closed = currentInfo(200, 0);
        closed.endDate = 5000;
        device.setDeviceInfo(closed);
        assertFalse(device.isMotoChanged());

        device.setDeviceInfo(currentInfo(100, 0));
        device.setDeviceInfo(currentInfo(300, 0));
        assertTrue(device.isMotoChanged());
        assertFalse(device.isDistanceChanged());
    }

    private static BDeviceInfo currentInfo(int motoStart, int distanceStart) {
        BDeviceInfo info = new BDeviceInfo();
        info.auto = true;
        info.deviceAutoInfo = new BDeviceAutoInfo();
        info.deviceAutoInfo.autoCounterMotoTimeStartDate = motoStart;
        info.deviceAutoInfo.autoCounterDistanceStartDate = distanceStart;
        return info;
    }
}
