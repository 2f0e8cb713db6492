/*
 * Sends one stored device command picked by an action: run checks the control permission, parses
 * the command id from the action command, looks up the command and then its device, and either
 * sends the command through the broker and confirms, or warns when the device's sensor setting 2
 * is off. An unknown command or device ends without any message.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Command;
import gts.common.device.Device;

import java.awt.event.ActionEvent;

class DeviceCommandTask extends GThread {
	final ActionEvent event;
	final DeviceSelector owner;
	
	DeviceCommandTask(DeviceSelector owner, ActionEvent event) {
		this.owner = owner;
		
		this.event = event;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		RoleSnapshot role = owner.monitor.getBroker().getSession();
		// Only an explicit false flag blocks here; with no session the command still goes ahead.
		if (role != null && !role.getFlag("mon_func_devices_control", true)) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2249));
			return;
		}
		
		// The id is the second dash-separated token, e.g. "X-17" gives 17.
		int commandId = Integer.parseInt(event.getActionCommand().split("-")[1]);
		Command command = owner.monitor.getDevices().getCommand(commandId);
		
		Device device = (command != null ? owner.monitor.getDevices().getDevice(command.deviceId) : null);
		if (device != null && command != null) {
			if (!(device.getRecord().getSensorSettings() != null && !device.getRecord().getSensorSettings().getSetting(2, true))) {
				owner.monitor.getBroker().sendDeviceCommand(Integer.valueOf(command.id));
				GOptionPane.showDialogInformOK(UIManager.mainFrame, UIManager.getStrings().get(2250));
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(118));
			}
		}
	}
}
