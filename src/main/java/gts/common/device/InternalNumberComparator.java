/*
 * Orders DeviceSensor objects by internalNumber alone; a null on either side counts as equal.
 */
package gts.common.device;

import java.util.Comparator;

/**
 * Comparator датчиков по внутреннему номеру
 */
public class InternalNumberComparator implements Comparator
{
    public int compareInternalNumber(DeviceSensor s1, DeviceSensor s2)
    {
        if (s1 == null || s2 == null) return 0;
        return Double.compare(s1.internalNumber, s2.internalNumber);
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments are cast to DeviceSensor, so any other type throws ClassCastException.
        return compareInternalNumber((DeviceSensor)o1, (DeviceSensor)o2);
    }    
}
