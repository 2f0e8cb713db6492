/*
 * Deletes a device group through the broker in run, recording success when the reply has type 1;
 * afterRun then reloads devices and groups whatever the outcome and, only on success, asks the
 * selector to resync its mode.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.device.DeviceGroup;

class DeviceDeleteTask extends GThread {
	private boolean succeeded;
	
	final DeviceGroup device;
	final DeviceSelector owner;
	
	DeviceDeleteTask(DeviceSelector owner, DeviceGroup device) {
		this.owner = owner;
		
		this.device = device;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		BMessage message = owner.monitor.getBroker().deleteDeviceGroup(device.getId());
		if (message != null && message.type == 1) {
			succeeded = true;
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		owner.monitor.getDevices().refreshDevices();
		owner.monitor.getDevices().refreshGroups();
		if (succeeded) {
			owner.syncMode();
		}
	}
}
