/*
 * Marker tooltip panel that takes its current date, the base for payment hour counts, from the
 * broker session's server time via the host label's monitor.
 */
package gts.monitor.map;

import gts.common.device.Device;

import java.awt.event.ActionListener;
import java.util.Date;

class DeviceMarkerTooltipPanel
		extends MarkerTooltipPanel {
	final MarkerLabel host;

	@Override
	protected Date currentDate() {
		return this.host.monitor.getBroker().getSession().getServerTime();
	}

	DeviceMarkerTooltipPanel(final MarkerLabel host, final Device device,
									final ActionListener listener) {
		super(device, listener);
		this.host = host;
	}
}
