package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Delayed save of the monitoring settings: every change of a check box restarts the wait, so the
 * settings are saved once the changes settle.
 */
class RefreshThread extends GThread {

	final MonitoringSettingsPanel owner;

	RefreshThread(MonitoringSettingsPanel owner, int wait) {
		this.owner = owner;
		super(wait);
	}

	@Override
	public void run() {
		super.run();
		// Reached only once the wait passes without a restart, so one call covers all settled
		// changes.
		owner.openMapSettings();
	}

	@Override
	public void afterRun() {
		super.afterRun();
		// The next change starts a new timer.
		owner.reloadTimer = null;
	}
}
