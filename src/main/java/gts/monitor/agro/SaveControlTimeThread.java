/*
 * Delayed task that saves the hour and minute counters as one seconds value under
 * AgroOrdersPanelMonControlTime, then forces an order refresh.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.UIManager;

class SaveControlTimeThread extends GThread {
	final AgroOrdersPanel2 panel;

	SaveControlTimeThread(AgroOrdersPanel2 panel, int t) {
		this.panel = panel;
		super(t);
	}

	@Override
	public void run() {
		super.run();
		// Stored in seconds, for example 2 hours and 15 minutes give 2*3600 + 15*60 = 8100.
		UIManager.settings.put("AgroOrdersPanelMonControlTime", panel.hoursCounter.getValue() * 3600 + panel.minutesCounter.getValue() * 60);
		panel.orderData.refreshOrdersNow(true);
	}

	@Override
	public void afterRun() {
		super.afterRun();
		// Clears the panel's refreshTimer reference once the run has finished.
		panel.refreshTimer = null;
	}
}
