/*
 * Runs monitor.updateDeviceVisibility once per start(), pausing before the first pass and after
 * each pass. A start() during an update changes startTime, so run skips the pause and makes
 * another pass.
 */
package app.monitor;

import gts.client.swing.GThread;

class RefreshLoopThread extends GThread {
	private long startTime;
	final MainMonitorPanel monitor;

    RefreshLoopThread(MainMonitorPanel monitor, boolean daemon, boolean autostart) {
        this.monitor = monitor;
        super(daemon, autostart);
	}

	@Override
	public void beforeRun() {
		super.beforeRun();

		pause();
	}

	@Override
	public void run() {
		super.run();

		long sTime = startTime;

		monitor.updateDeviceVisibility();

		// pause unless the thread was restarted meanwhile
		if (sTime == startTime) {
			pause();
		}
	}

	@Override
	public void start() {
		super.start();

		startTime = System.currentTimeMillis();
	}

}
