package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.client.swing.GThread;

/**
 * Sends a zone message through the broker and, on success, copies the sent state into the zone
 * and reloads zones.
 */
class SaveZoneEditThread extends GThread {

	final gts.common.zones.Zone edited;
	final gts.common.zones.Zone zone;
	final ZoneEditDialog dialog;
	final ZoneListPanel owner;
	
	/**
	 * Fields are assigned before super() so they are already set if the GThread constructor calls
	 * one of the overrides.
	 */
	SaveZoneEditThread(ZoneListPanel owner, 
			ZoneEditDialog dialog, gts.common.zones.Zone edited, gts.common.zones.Zone zone) {
		this.owner = owner;
		this.dialog = dialog;
		this.edited = edited;
		this.zone = zone;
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
		BMessage message = owner.getMonitor().getBroker().send(edited.getBrokerZone());
		// Only a reply of type 1 counts as success; otherwise the zone keeps its state and the
		// dialog stays open.
		if(message != null && message.type == 1) {
			// The zone is overwritten only after a type 1 reply, so a failed or null reply leaves
			// it unchanged.
			zone.copyFrom(edited);
			dialog.hideDialog();
			owner.setZonesOpen(false);
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
}
