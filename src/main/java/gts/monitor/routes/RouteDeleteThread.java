/*
 * Background task that deletes one catalog object by id through the panel's broker, then asks the
 * owning list to reload its executors.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class RouteDeleteThread extends GThread {
	final ComboItem route;
	final RouteExecutorsPanel panel;

	RouteDeleteThread(RouteExecutorsPanel routeExecutorspanel, ComboItem route){
		panel = routeExecutorspanel;
		this.route = route;
		super();
	}

	@Override
	public void run() {
		super.run();
		panel.getBroker().deleteCatalogObject(route.id);
		panel.owner.reloadExecutors(false);
	}
}
