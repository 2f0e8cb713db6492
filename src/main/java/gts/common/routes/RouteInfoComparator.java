/*
 * Orders BRouteInfo values by routeId, and by endDate when the route ids are equal, comparing both
 * with Double.compare. A null on either side compares as equal.
 */
package gts.common.routes;

import gts.broker.routes.BRouteInfo;

import java.util.Comparator;

public class RouteInfoComparator implements Comparator {
	
	public int compareRoutes(BRouteInfo o1, BRouteInfo o2) {
		if ((o1 == null) || (o2 == null)) {
			return 0;
		}
		int value = Double.compare(o1.routeId, o2.routeId);
		if (value == 0) {
			value = Double.compare(o1.endDate, o2.endDate);
		}
		return value;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareRoutes((BRouteInfo) o1, (BRouteInfo) o2);
	}
}
