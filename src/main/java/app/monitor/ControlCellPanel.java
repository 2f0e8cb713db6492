/*
 * Button cell that opens the command catalog for its row's device, using the selector's parking
 * icon.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

class ControlCellPanel extends ActionCellPanel {
	final DeviceSelector selector;
	
	public ControlCellPanel(DeviceSelector selector) {
		
		this.selector = selector;
		super(selector, selector.parkingIcon, UIManager.getStrings().get(83));
	}
	
	@Override
	public void onClick() {
		// Control needs a session whose device-control flag is set (default true); with no session
		// the warning branch runs.
		RoleSnapshot role = selector.monitor.getBroker().getSession();
		if (role != null && role.getFlag("mon_func_devices_control", true)) {
			// A device whose sensor settings exist with setting 2 off gets a warning instead of
			// the catalog; devices without sensor settings pass.
			if (device.getRecord().getSensorSettings() != null && !device.getRecord().getSensorSettings().getSetting(2, true)) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(118));
				return;
			}
			
			DeviceControlTask controlTask = new DeviceControlTask(this, selector.monitor.getBroker(), device);
			controlTask.show();
		} else {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2249));
		}
	}
}
