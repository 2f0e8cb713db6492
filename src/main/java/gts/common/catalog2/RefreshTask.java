/*
 * Runs up to three panel reloads in a fixed order. reloadCatalog calls loadSensors, reloadLinks
 * calls loadUsers, and reloadSensors calls loadUserLinks. This task does not disable the panel's
 * controls.
 */
package gts.common.catalog2;

@SuppressWarnings("all")
class RefreshTask extends LoaderThread {
	final DeviceSensorsEditDialogPanel panel;
	final boolean reloadCatalog, reloadLinks, reloadSensors;
	RefreshTask(DeviceSensorsEditDialogPanel owner, boolean reloadCatalog,
		boolean reloadLinks, boolean reloadSensors) {
		this.panel = owner;
		this.reloadCatalog = reloadCatalog;
		this.reloadLinks = reloadLinks;
		this.reloadSensors = reloadSensors;
		super(owner);
	}
	@Override
	public void run() {
		super.run();
		if (reloadCatalog) {
			panel.loadSensors();
		}
		if (reloadLinks) {
			panel.loadUsers();
		}
		if (reloadSensors) {
			panel.loadUserLinks();
		}
		// A users-only refresh, such as (false, true, false), sends no table event.
		if (reloadCatalog || reloadSensors) {
			panel.sensorTable.getModel().fireTableDataChanged();
		}
	}
}
