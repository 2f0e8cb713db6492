/*
 * Thread body that reloads the sensors of the dialog's device2 and, when a map panel exists,
 * refreshes that device's marker. It then runs the dialog's onFinished callback if one was given.
 */
package app.monitor;

import gts.client.swing.GThread;

class SensorsRefreshThread extends GThread {
	final SensorsEditDialog dialog;

	SensorsRefreshThread(SensorsEditDialog dialog) {
		this.dialog = dialog;
		super();
	}

	@Override
	public void run() {
		super.run();
		dialog.monitor.devices.refreshSensors(dialog.device2.getId());
		if (dialog.monitor.mapPanel != null) {
			dialog.monitor.mapPanel.getTrackingLayer().refreshMarker(dialog.device2.getId());
		}
		if (dialog.onFinished != null) {
			dialog.onFinished.run();
		}
	}
}
