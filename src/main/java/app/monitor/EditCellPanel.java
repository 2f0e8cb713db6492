/*
 * Button cell that opens the device info view for its row's device, passing a task that reloads
 * the table model's data afterwards.
 */
package app.monitor;

import gts.common.UIManager;

class EditCellPanel extends ActionCellPanel {
	final DeviceSelector selector;
	
	public EditCellPanel(DeviceSelector selector) {
		
		this.selector = selector;
		super(selector, selector.historyIcon, UIManager.getStrings().get(84));
	}
	
	@Override
	public void onClick() {
		EditRefreshTask refreshTask = new EditRefreshTask(this);
		selector.monitor.showDeviceInfo(device, refreshTask);
	}
}
