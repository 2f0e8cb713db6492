/*
 * run() deletes one route zone by id through the broker and then reloads all routes, passing false
 * to reloadAll.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.routes.RouteZone;

class ZoneRemoveTask
		extends GThread {
	final RouteZone zone;
	final RouteEditLayer context;

	@Override
	public void run() {
		super.run();
		this.context.monitorWindow.getBroker().deleteRouteZone(this.zone.id);
		// The routes are reloaded only after the delete call returns.
		this.context.monitorWindow.getRoutesControl().reloadAll(false);
	}

	ZoneRemoveTask(final RouteEditLayer context, final RouteZone zone) {
		this.context = context;
		this.zone = zone;
		super();
	}
}
