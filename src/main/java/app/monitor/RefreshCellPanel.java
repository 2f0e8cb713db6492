/*
 * Button cell that opens the sensor view for its row's device, with a task that makes the selector
 * fire a table data change afterwards.
 */
package app.monitor;

import gts.common.UIManager;

class RefreshCellPanel extends ActionCellPanel {
	final DeviceSelector selector;
	
	public RefreshCellPanel(DeviceSelector selector) {
		
		this.selector = selector;
		super(selector, selector.fuelIcon, UIManager.getStrings().get(581));
	}
	
	@Override
	public void onClick() {
		RefreshTask refreshTask = new RefreshTask(this);
		selector.monitor.showDeviceSensors(device, refreshTask);
	}
}
