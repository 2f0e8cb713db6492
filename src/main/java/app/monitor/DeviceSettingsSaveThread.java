/*
 * Saves the edited Device2 through the broker. When the reply has type 1, it copies the edit into
 * the helper's device, refreshes the device info, hides the dialog, refreshes counters if a
 * counter start date changed and runs the helper's callback. A null reply or any other type leaves
 * the dialog open and the device record unchanged.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device2;

class DeviceSettingsSaveThread extends GThread {
    final DeviceSettingsDialogHelper helper;

    DeviceSettingsSaveThread(DeviceSettingsDialogHelper helper) {
        this.helper = helper;
        super();
	}

	@Override
	public void run() {
		super.run();

		Device2 dev = ((DeviceEditDialogPanel) helper.getDialogPanel()).getDevice();
		BMessage m;
	    boolean b = false;

		// compare counter info
		if ((dev.getAutoInfo() == null && helper.d.getRecord().getAutoInfo() != null)
				|| (dev.getAutoInfo() != null && helper.d.getRecord().getAutoInfo() == null)
				|| (dev.getAutoInfo() != null && helper.d.getRecord().getAutoInfo() != null
						&& (dev.getAutoInfo().autoCounterMotoTimeStartDate != helper.d.getRecord().getAutoInfo().autoCounterMotoTimeStartDate
								|| dev.getAutoInfo().autoCounterDistanceStartDate != helper.d.getRecord().getAutoInfo().autoCounterDistanceStartDate))) {
			b = true;
		}

		// The comparison above has to run before setRecord below, because setRecord replaces the
		// record it reads.
		m = helper.monitor.broker.saveDeviceData(dev);

		if (m != null && m.type == 1) {
			helper.d.setRecord(dev);

			helper.monitor.devices.refreshDeviceInfo(helper.d);

			((DeviceEditDialogPanel) helper.getDialogPanel()).hideDialog();

			if (b) {
				helper.monitor.devices.refreshCounters();
			}

			if (helper.rn != null) {
				helper.rn.run();
			}
		}
	}

}
