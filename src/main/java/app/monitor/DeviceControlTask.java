/*
 * Command catalog for one device, opened by the control cell; getCommand resolves ids through the
 * monitor's device store reached via that cell's selector.
 */
package app.monitor;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceCommandCatalog;
import gts.common.device.Command;
import gts.common.device.Device;

class DeviceControlTask extends DeviceCommandCatalog {
	final ControlCellPanel owner;
	
	DeviceControlTask(ControlCellPanel owner, AppBrokerConnection broker, Device device) {
		super(broker, device);
		
		this.owner = owner;
	}
	
	@Override
	public Command getCommand(int id) {
		return owner.selector.monitor.getDevices().getCommand(id);
	}
}
