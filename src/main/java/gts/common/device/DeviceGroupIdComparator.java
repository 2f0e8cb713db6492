/*
 * Sorts devices by group id in ascending order, and a device without a group counts as id 0. A
 * null device ties with everything. The ids are widened to double before they are compared.
 */
package gts.common.device;

import java.util.Comparator;

public class DeviceGroupIdComparator implements Comparator {

    public int compareByGroupId(Device o1, Device o2) {
        int compare = 0;
        if (o1 != null && o2 != null) {
            double id1 = o1.getGroup() != null ? o1.getGroup().getId() : 0;
            double id2 = o2.getGroup() != null ? o2.getGroup().getId() : 0;
            compare = Double.compare(id1, id2);
        }
        return compare;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByGroupId((Device) o1, (Device) o2);
    }
}
