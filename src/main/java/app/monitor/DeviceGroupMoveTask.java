/*
 * Moves the selected devices into or out of a device group, depending on whether the action
 * command starts with ACTION_MOVE_TO_DEVICEGROUP or ACTION_MOVE_FROM_DEVICEGROUP. run parses the
 * group id, refuses non-editable groups, collects ids from the live device records behind the
 * selection and sends one broker request. afterRun refreshes devices and groups, clears the
 * selection and resyncs the selector only when that request succeeded.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceGroupLinks;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DeviceGroupMoveTask extends GThread {
	/**
	 * Selection map being moved, kept from run so afterRun can clear it on success.
	 */
	private Hashtable selectedEntries;
	
	/**
	 * Ids sent to the broker: group link ids when removing from a group, device ids when adding.
	 */
	private List movedIds = new ArrayList();
	private boolean succeeded;
	
	final ActionEvent event;
	final DeviceSelector owner;
	
	DeviceGroupMoveTask(DeviceSelector owner, ActionEvent event) {
		this.owner = owner;
		
		this.event = event;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		
		// E.g. "ACTION_MOVE_TO_DEVICEGROUP-5" gives group 5; an unknown group skips the edit
		// check.
		int deviceGroupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
		DeviceGroup dg = owner.monitor.getDevices().getGroup(deviceGroupId);
		if (dg != null && !dg.isEdit()) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(802), dg.toString()));
			return;
		}
		
		// Key -1 holds the selection shared by all modes
		selectedEntries = (Hashtable)owner.selectionByMode.get(owner.dialogOpen ? -1 : owner.currentMode);
		for (Iterator iterator = selectedEntries.entrySet().iterator(); iterator.hasNext(); ) {
			// Each selected entry is re-fetched by id so the checks use the store's current group
			// membership; entries no longer in the store are skipped.
			Device device_ = owner.monitor.getDevices().getDevice(((Device)((Map.Entry)iterator.next()).getValue()).getId());
			if (device_ != null) {
				if (event.getActionCommand().indexOf("ACTION_MOVE_FROM_DEVICEGROUP") == 0) {
					if (device_.getGroup() != null && !device_.getGroup().isEdit()) {
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(802), device_.getGroup().toString()));
						return;
					}
					// A device with no group link contributes 0.
					movedIds.add(device_.getDeviceGroupLink() != null ? device_.getDeviceGroupLink().id : 0);
				} else if (event.getActionCommand().indexOf("ACTION_MOVE_TO_DEVICEGROUP") == 0) {
					if (device_.getGroup() != null && !device_.getGroup().isEdit()) {
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(802), device_.getGroup().toString()));
						return;
					}
					movedIds.add(device_.getId());
				}
			}
		}
		
		int[] ids = CommonUtils.getIntegerArray(movedIds);
		
		BMessage message = null;
		if (event.getActionCommand().indexOf("ACTION_MOVE_FROM_DEVICEGROUP") == 0) {
			message = owner.monitor.getBroker().deleteDeviceGroupLinks(ids);
		} else if (event.getActionCommand().indexOf("ACTION_MOVE_TO_DEVICEGROUP") == 0) {
			message = owner.monitor.getBroker().saveDeviceGroupLinks(new BDeviceGroupLinks(deviceGroupId, ids));
		}
		
		succeeded = (message != null && message.type == 1);
	}

	@Override
	public void afterRun() {
		super.afterRun();
		if (succeeded) {
			owner.monitor.getDevices().refreshDevices();
			owner.monitor.getDevices().refreshGroups();
			selectedEntries.clear();
			owner.syncMode();
		}
		
		selectedEntries = null;
		movedIds = null;
	}
}
