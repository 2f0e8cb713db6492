/*
 * A Route variant whose isPassable checks each point of an event against the point numbered one
 * lower, using findZoneLink between their zones. It sets each point's passable flag along the way
 * and records a false result per event id in passableCache.
 */
package gts.common.routes;

import gts.broker.routes.BRoute;

class ZoneBoundaryRule extends Route {

	final RouteChecker checker;

	ZoneBoundaryRule(RouteChecker checker, BRoute data) {
		super(data);
		this.checker = checker;
	}

	@Override
	public boolean isPassable(RouteEventType event) {
		if (event == null) {
			return super.isPassable(event);
		}
		// Only false is ever cached; when every link is found nothing is stored, so the next call
		// walks the points again. Example: points 1, 2 and 3 in zones A, B and B with no A-to-B
		// link mark point 2 unpassable and return false. Later calls return the cached false
		// without touching the points.
		Boolean passable = (Boolean) passableCache.get(event.id);
		if (passable == null) {
			Object[] points = event.getPoints().toArray();
			RoutePoint p1, p2;
			for (Object pointObj : points) {
				p2 = (RoutePoint) pointObj;
				p2.setPassable(true);
				if (p2.internalNumber == 1) {
					continue;
				}
				p1 = event.getPointByNumber(p2.internalNumber - 1);
				if (p1 == null) {
					continue;
				}
				// a point is not passable when its zone is not linked to the previous point's zone
				if (findZoneLink(p1.zoneId, p2.zoneId) == null) {
					if (passable == null) {
						passable = false;
						passableCache.put(event.id, passable);
					}
					p2.setPassable(false);
				}
			}
		}

		return ((passable != null)) ? (passable) : (true);
	}
}
