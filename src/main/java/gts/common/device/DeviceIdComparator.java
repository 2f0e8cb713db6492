/*
 * Orders device sensors by deviceId and then by internalNumber, for pairs that are both
 * DeviceSensor or both BDeviceSensor.
 */
package gts.common.device;

import gts.broker.devices.BDeviceSensor;

import java.util.Comparator;

/**
 * Comparator устройств
 */
public class DeviceIdComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2) 
    {
        // Null arguments, mixed types and unknown types all compare as equal (0).
        if (o1 == null || o2 == null) return 0;
        if (o1 instanceof DeviceSensor && o2 instanceof DeviceSensor) 
        {
            // A tie on deviceId is broken by internalNumber, so (deviceId 5, internalNumber 2)
            // sorts after (5, 1).
            int ret = Double.compare(((DeviceSensor)o1).deviceId, ((DeviceSensor)o2).deviceId);
            if (ret == 0) {
                ret = Double.compare(((DeviceSensor)o1).internalNumber, ((DeviceSensor)o2).internalNumber);
            }
            return ret;
        }
        if (o1 instanceof BDeviceSensor && o2 instanceof BDeviceSensor) 
        {
            int ret = Double.compare(((BDeviceSensor)o1).deviceId, ((BDeviceSensor)o2).deviceId);
            if (ret == 0) {
                ret = Double.compare(((BDeviceSensor)o1).internalNumber, ((BDeviceSensor)o2).internalNumber);
            }
            return ret;
        }
        return 0;
    }    
}
