/*
 * Helper for the device edit dialog of one Device. Cancel hides the dialog. OK creates a
 * DeviceSettingsSaveThread, which reads d, rn and monitor from this helper and closes the dialog
 * only after a successful save.
 */
package app.monitor;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device;

class DeviceSettingsDialogHelper extends GDialogPanelHelper {
	final Device d;
	final Runnable rn;
	final MainMonitorPanel monitor;

    DeviceSettingsDialogHelper(MainMonitorPanel monitor, Device d, Runnable rn) {
        this.monitor = monitor;
		this.d = d;
		this.rn = rn;
        super();
	}

	@Override
	public void actionCancel() {
		((DeviceEditDialogPanel) getDialogPanel()).hideDialog();
	}

	@Override
	public void actionOK() {
		new DeviceSettingsSaveThread(this);
	}

}
