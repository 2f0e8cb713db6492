/*
 * Orders BDeviceSensor objects by ascending internalNumber for LoaderReport_17_18_19; compare
 * casts both arguments, so any other type raises ClassCastException.
 */
package gts.common.report;

import gts.broker.devices.BDeviceSensor;

import java.util.Comparator;

/**
 * Компаратор для сортировки BDeviceSensor по internal number
 */
class SensorInternalNumberComparator implements Comparator {

    final LoaderReport_17_18_19 owner;

    SensorInternalNumberComparator(LoaderReport_17_18_19 owner) {
        this.owner = owner;
    }

    /**
     * Numbers are compared as doubles, and if either sensor is null the pair counts as equal.
     */
    public int compareInternalNumber(BDeviceSensor bDeviceSensor1, BDeviceSensor bDeviceSensor2) {
        return (bDeviceSensor1 != null && bDeviceSensor2 != null) ?
                Double.compare(bDeviceSensor1.internalNumber, bDeviceSensor2.internalNumber) : 0;
    }

    public int compare(Object o1, Object o2) {
        return compareInternalNumber((BDeviceSensor) o1, (BDeviceSensor) o2);
    }
}
