/*
 * Saves each queued device sensor's broker sensor through the context in queue order until the
 * queue is empty. It then clears the panel's sensor update timer and requests a refresh. Controls
 * stay disabled from beforeRun to afterRun.
 */
package gts.common.catalog2;

import gts.common.device.DeviceSensor;

@SuppressWarnings("all")
class ClearSensorsTask extends LoaderThread {
	final DeviceSensorsEditDialogPanel panel;
	ClearSensorsTask(DeviceSensorsEditDialogPanel owner, int timeout) {
		this.panel = owner;
		super(owner, timeout);
	}
	@Override
	public void beforeRun() {
		super.beforeRun();
		panel.disableControls();
	}
	@Override
	public void run() {
		super.run();
		while (!panel.pendingSensors.isEmpty()) {
			panel.context.saveSensor(((DeviceSensor) panel.pendingSensors.remove(0)).getBrokerSensor());
		}
		panel.sensorUpdateTimer = null;
		panel.refreshAsync(true, false, true, false);
	}
	@Override
	public void afterRun() {
		super.afterRun();
		panel.enableControls();
	}
}
