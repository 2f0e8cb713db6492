package app.monitor;

import gts.common.UIManager;

class RefreshCellPanel extends ActionCellPanel {
	final DeviceSelector owner85;
	
	public RefreshCellPanel(DeviceSelector owner85) {
		
		this.owner85 = owner85;
		super(owner85, owner85.fuelIcon, (String)UIManager.getStrings().get(581));
	}
	
	@Override
	public void onClick() {
		RefreshTask refreshTask = new RefreshTask(this);
		// The task is run after the device refresh to redraw the table.
		owner85.monitor.showDeviceSensors(device, refreshTask);
	}
}
