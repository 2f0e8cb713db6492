/*
 * Sorts Command objects by deviceId in ascending order, compared as doubles. A null on either side
 * gives 0, so it ties with everything.
 */
package gts.common.device;

import java.util.Comparator;

public class CommandComparator implements Comparator {

    public int compareByDeviceId(Command o1, Command o2) {
        int compare = 0;
        if (o1 != null && o2 != null) {
            compare = Double.compare(o1.deviceId, o2.deviceId);
        }
        return compare;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDeviceId((Command) o1, (Command) o2);
    }
}
