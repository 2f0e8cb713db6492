/*
 * Saves a route line through the broker, then reloads all routes. The task sends routeData as a
 * whole, so any point removal must already be applied to routeData before the task starts.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.routes.RouteLine;

// Удаление точки фрагмента линии
class LinePointRemoveTask extends GThread {
	final RouteLine routeData;
	final RouteEditLayer owner;


	LinePointRemoveTask(RouteEditLayer owner, RouteLine routeData) {
		this.owner = owner;
		this.routeData = routeData;
		super();
	}

	@Override
	public void run() {
		super.run();

		owner.monitorWindow.getBroker().saveRouteLine(routeData.toBRouteLine());
		owner.monitorWindow.getRoutesControl().reloadAll(false);
	}

}
