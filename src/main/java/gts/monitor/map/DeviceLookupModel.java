/*
 * Command catalog for one device whose command lookups by id are answered from the monitor's
 * device collection, reached through the host label, instead of by the inherited lookup.
 */
package gts.monitor.map;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceCommandCatalog;
import gts.common.device.Command;
import gts.common.device.Device;

class DeviceLookupModel
		extends DeviceCommandCatalog {
	final MarkerLabel host;

	@Override
	public Command getCommand(final int id) {
		return this.host.monitor.getDevices().getCommand(id);
	}

	DeviceLookupModel(final MarkerLabel host, final AppBrokerConnection broker,
					  final Device device) {
		super(broker, device);
		this.host = host;
	}
}
