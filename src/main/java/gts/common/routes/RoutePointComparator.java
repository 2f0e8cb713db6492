/*
 * Orders RoutePoint objects by internalNumber, with id as the tie-breaker, both through
 * Double.compare. A null on either side compares as equal.
 */
package gts.common.routes;

import java.util.Comparator;

public class RoutePointComparator implements Comparator {

	public int comparePoints(RoutePoint o1, RoutePoint o2) {
		if ((o1 == null) || (o2 == null)) {
			return 0;
		}
		int value = Double.compare(o1.internalNumber, o2.internalNumber);
		if (value == 0) {
			value = Double.compare(o1.id, o2.id);
		}
		return value;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePoints((RoutePoint) o1, (RoutePoint) o2);
	}
}
