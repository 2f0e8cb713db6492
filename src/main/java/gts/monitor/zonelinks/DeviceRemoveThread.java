package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.client.swing.GThread;

/**
 * Sends a zone message through the broker and, on success, copies the sent state into the group
 * and reloads zones.
 */
class DeviceRemoveThread extends GThread {

	final gts.common.zones.Zone device;
	final gts.common.zones.Zone group;
	final ZoneEditDialog dialog;
	final ZoneListPanel owner;
	
	DeviceRemoveThread(ZoneListPanel owner, 
			ZoneEditDialog dialog, gts.common.zones.Zone device, gts.common.zones.Zone group) {
		this.owner = owner;
		this.dialog = dialog;
		this.device = device;
		this.group = group;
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
		BMessage message = owner.getMonitor().getBroker().send(device.getBrokerZone());
		// Only a reply of type 1 counts as success; otherwise the group keeps its state and the
		// dialog stays open.
		if(message != null && message.type == 1) {
			group.copyFrom(device);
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
