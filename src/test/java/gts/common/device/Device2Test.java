/*
 * Checks that Device2 reports a moved motor-time counter start only when both the previous and the
 * new info it is given are current. The infos come from one helper and differ only in their
 * counter start dates, plus an end date on the one meant as closed.
 */
package gts.common.device;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.devices.BDeviceInfo;

import org.junit.jupiter.api.Test;

/**
 * A device notices when a new current info moves its counters' start dates.
 */
class Device2Test {

    @Test
    void counterStartDateChangeIsNoticedOnlyBetweenCurrentInfos() {
        Device2 device = new Device2(new BDevice());
        device.setDeviceInfo(currentInfo(100, 0));

        // Setting an end date makes this info the closed one. Its moto start of 200 differs from
        // the earlier 100, yet no change may be reported.
        BDeviceInfo closed = currentInfo(200, 0);
        closed.endDate = 5000;
        device.setDeviceInfo(closed);
        assertFalse(device.isMotoChanged());

        device.setDeviceInfo(currentInfo(100, 0));
        // From 100 to 300 between two current infos the moto start moves. The distance start is 0
        // in both, so only the moto flag is raised.
        device.setDeviceInfo(currentInfo(300, 0));
        assertTrue(device.isMotoChanged());
        assertFalse(device.isDistanceChanged());
    }

    /**
     * The helper leaves endDate as constructed; the test sets it afterwards on the info it needs
     * as closed.
     */
    private static BDeviceInfo currentInfo(int motoStart, int distanceStart) {
        BDeviceInfo info = new BDeviceInfo();
        info.auto = true;
        info.deviceAutoInfo = new BDeviceAutoInfo();
        info.deviceAutoInfo.autoCounterMotoTimeStartDate = motoStart;
        info.deviceAutoInfo.autoCounterDistanceStartDate = distanceStart;
        return info;
    }
}
