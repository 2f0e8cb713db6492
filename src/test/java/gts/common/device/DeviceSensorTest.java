/*
 * Checks two rules of DeviceSensor, the row wrapper around a BDeviceSensor. Bounds are editable
 * only for non-boolean sensors, and update takes the new sensor data without resetting the row's
 * check mark, which a new row starts with set.
 */
package gts.common.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDeviceSensor;

import org.junit.jupiter.api.Test;

/**
 * Rules the sensor table of the device dialog rests on.
 */
class DeviceSensorTest {

    @Test
    void onlyAnalogSensorsHaveEditableBounds() {
        // A non-boolean sensor with bounds 11..15 is editable; a boolean one is not, whatever its
        // bounds.
        assertTrue(DeviceSensor.isIntervalEditable(sensor(false, 11, 15)));
        assertFalse(DeviceSensor.isIntervalEditable(sensor(true, 0, 0)));
    }

    @Test
    void refreshKeepsTheRowAndNewRowsStartMarked() {
        DeviceSensor row = new DeviceSensor(sensor(false, 11, 15));
        assertTrue(row.isCheck());

        row.setCheck(false);
        // The cleared check must survive the update. The interval text shows the new bounds as
        // doubles, so 10 prints as "10.0".
        row.update(sensor(false, 10, 14.5));

        assertFalse(row.isCheck());
        assertEquals("[10.0, 14.5]", row.getIntervalText());
    }

    /**
     * Ids and names are fixed, so two sensors built here differ only in isBool and their bounds.
     */
    private static BDeviceSensor sensor(boolean isBool, double low, double high) {
        BDeviceSensor s = new BDeviceSensor();
        s.id = 2;
        s.deviceId = 1;
        s.internalNumber = 2;
        s.internalName = "pwr";
        s.name = "Supply voltage";
        s.isBool = isBool;
        s.intervalLow = low;
        s.intervalHigh = high;
        return s;
    }
}
