/*
 * A periodic pass over MainMonitorPanel. It sets the agro button blinking when a device of a
 * current agro order is in alert, repaints history tracks, refreshes the tracking layer and
 * re-centers the map when auto-centering. afterRun clears monitor.propertyTimer.
 */
package app.monitor;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroOrder;
import gts.common.device.Device;

class DeviceAlertThread extends GThread {
    final MainMonitorPanel monitor;

    DeviceAlertThread(MainMonitorPanel monitor, int interval) {
        this.monitor = monitor;
        super(interval);
	}

	@Override
	public void run() {
		super.run();
		int i;
		int j;

		AgroOrder order;
		Device dev;

		if (monitor.agroControl != null && monitor.agroData.getOrdersNowList() != null) {
			boolean alert = false;
			// The loop works on an array copy of the orders list, not on the live list.
			Object[] ooa = monitor.agroData.getOrdersNowList().toArray();

			for (i = 0, j = ooa.length; i < j; i++) {
				order = (AgroOrder) ooa[i];

				dev = monitor.devices.getDevice(order.deviceId);

				// A device counts when it is visible and has an alert, or when its history
				// recorder is tracking and holds alarm-state events. The first match ends the
				// search.
				if ((dev != null
						&& ((dev.isVisible() && dev.hasAlert()) || (dev.getHistoryRecorder().isTracking() && dev.getHistoryRecorder().containsAlarmStateEvents())))) {
					alert = true;
					break;
				}
			}
			// The agro button of the bottom bar blinks while a device of a current order is in alert.
			monitor.bottomPanel.getFilterPanel().getAgroButton().setBlinking(alert);
		}

		if (monitor.mapPanel.getMapLayer() != null) {
			monitor.mapPanel.getMapLayer().repaintHistoryTracks();
		}

		if (monitor.mapPanel.getTrackingLayer() != null) {
			monitor.mapPanel.getTrackingLayer().refresh();
		}

		monitor.refreshIfAutoCenter();
	}

	@Override
	public void afterRun() {
		super.afterRun();

		monitor.propertyTimer = null;
	}

}
