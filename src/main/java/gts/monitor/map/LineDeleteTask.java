/*
 * Deletes one route line through the broker by its id, then reloads all routes so the edit layer
 * shows the result; run() calls super.run() before doing this work.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.routes.RouteLine;

// Удаление всего фрагмента линии
class LineDeleteTask extends GThread {
	final RouteLine routeData;
	final RouteEditLayer owner;


	LineDeleteTask(RouteEditLayer owner, RouteLine routeData) {
		this.owner = owner;
		this.routeData = routeData;
		super();
	}

	@Override
	public void run() {
		super.run();

		owner.monitorWindow.getBroker().deleteRouteLine(routeData.id);
		owner.monitorWindow.getRoutesControl().reloadAll(false);
	}

}
