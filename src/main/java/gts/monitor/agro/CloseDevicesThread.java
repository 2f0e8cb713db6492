/*
 * Task that stops live tracking and history tracking on each device in the panel's device manager.
 * It skips devices with a tracking override or a fixed history date range, then hides the work
 * button and forces an order refresh.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.device.Device;

class CloseDevicesThread extends GThread {
	final AgroOrdersPanel2 panel;

	CloseDevicesThread(AgroOrdersPanel2 panel) {
		this.panel = panel;
		super();
	}

	@Override
	public void run() {
		super.run();
		// Iterates over an array copy taken from the manager.
		Object[] objs = panel.deviceManager.toArray();
		for (int i = 0 , n = objs.length; i < n; i++) {
			Device device = (Device) objs[i];
			if (!device.isTrackingOverride()) {
				if (device.isTracking())
					device.setTracking(false);
			}
			if (!device.getHistoryRecorder().isDateRangeFixed()) {
				if (device.getHistoryRecorder().isTracking())
					device.getHistoryRecorder().setTracking(false, null);
			}
		}
		panel.workButton.setVisible(false); 
		panel.orderData.refreshOrdersNow(true);
	}
}
