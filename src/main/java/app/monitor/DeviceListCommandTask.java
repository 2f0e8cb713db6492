/*
 * Sends a named command to every device of a group at once: after the permission check it splits
 * the action command into group id and command name, collects the matching command id from each
 * device that has one and whose sensor setting 2 is not off, and sends them as one array.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Command;
import gts.common.device.Device;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeviceListCommandTask extends GThread {
	final ActionEvent event;
	final DeviceSelector owner;
	
	DeviceListCommandTask(DeviceSelector owner, ActionEvent event) {
		this.owner = owner;
		
		this.event = event;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		RoleSnapshot role = owner.monitor.getBroker().getSession();
		if (role != null && !role.getFlag("mon_func_devices_control", true)) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2249));
			return;
		}
		
		// For an action command "X-3-stop", token 1 gives group 3 and token 2 the command name
		// "stop".
		int deviceGroupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
		List list = owner.monitor.getDevices().getDevicesByGroup(deviceGroupId);
		if (list != null && !list.isEmpty()) {
			List commandIds = new ArrayList();
			
			String commandName = event.getActionCommand().split("-")[2];
			for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
				Device d = (Device)iterator.next();
				
				if (d.getRecord().getSensorSettings() != null && !d.getRecord().getSensorSettings().getSetting(2, true)) {
					continue;
				}
				
				Command listCommand = d.findCommand(commandName);
				if (listCommand == null) {
					continue;
				}
				commandIds.add(Integer.valueOf(listCommand.id));
			}
			// With no eligible device nothing is sent and no confirmation is shown; a missing or
			// empty group list also ends silently.
			if (!commandIds.isEmpty()) {
				owner.monitor.getBroker().sendDeviceCommand((Object)CommonUtils.getIntegerArray(commandIds));
				GOptionPane.showDialogInformOK(UIManager.mainFrame, UIManager.getStrings().get(2250));
			}
		}
	}
}
