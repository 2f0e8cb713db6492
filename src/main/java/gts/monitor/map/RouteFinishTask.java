/*
 * run() saves a route zone through the broker and reloads all routes. When a route line is given,
 * it also ends that line at the edited route's last zone, clears its points, saves it, refreshes
 * that route's zones and lines, and repaints the map.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.routes.RouteLine;
import gts.common.routes.RouteZone;

class RouteFinishTask
		extends GThread {
	final RouteZone zone;
	final RouteLine route;
	final RouteEditLayer context;

	@Override
	public void run() {
		super.run();
		this.context.monitorWindow.getBroker().saveRouteZone(this.zone.toBRouteZone());
		this.context.monitorWindow.getRoutesControl().reloadAll(false);
		if (this.route != null) {
			// the route now ends at the last zone of the edited route
			this.route.routeZoneIdEnd = ((RouteZone) this.context.routeForEdit.getZones()
					.get(this.context.routeForEdit.getZones().size() - 1)).id;
			this.route.getPoints().clear();
			this.context.monitorWindow.getBroker().saveRouteLine(this.route.toBRouteLine());
			this.context.monitorWindow.getRoutesManager().refreshZonesAndLines(this.route.routeId);
			this.context.monitorWindow.getMapPanel().repaint();
		}
	}

	RouteFinishTask(final RouteEditLayer context, final RouteZone zone, final RouteLine route) {
		this.context = context;
		this.zone = zone;
		this.route = route;
		super();
	}
}
