package app.monitor;

import gts.common.UIManager;

class EditCellPanel extends ActionCellPanel {
	final DeviceSelector owner83;
	
	public EditCellPanel(DeviceSelector owner83) {
		
		this.owner83 = owner83;
		super(owner83, owner83.historyIcon, (String)UIManager.getStrings().get(84));
	}
	
	@Override
	public void onClick() {
		EditRefreshTask refreshTask = new EditRefreshTask(this);
		// The task is run after the edit and refreshes the table.
		owner83.monitor.showDeviceInfo(device, refreshTask);
	}
}
