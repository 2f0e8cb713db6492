/*
 * Saves an edited route through the broker while the dialog's controls are disabled. On a reply of
 * type 1 it copies the edits into the original item, closes the dialog, and reloads executors for
 * type 0 or monitors for type 1.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class RouteSaveThread4 extends GThread {
	final ComboItem route;
	final RouteEditDialog3 dialog;

	RouteSaveThread4(RouteEditDialog3 routeEditDialog3, ComboItem route){
		dialog = routeEditDialog3;
		this.route = route;
		super();
	}
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		dialog.disableControls();
	}

	@Override
	public void run() {
		super.run();
		BMessage message = dialog.owner.monitor.getBroker().saveCatalogObject(route.toBroker());
		if (message != null && message.type == 1) {
			dialog.route.update(route);
			dialog.hideDialog();
			switch (dialog.route.type){
			case 0:
				dialog.owner.reloadExecutors(false);
				break;
			case 1:
				dialog.owner.reloadMonitors(false);
				break;
			}
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
}
