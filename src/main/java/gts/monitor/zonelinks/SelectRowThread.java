package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.ZonesProfile;

/**
 * Restores the previously selected group row and pending zone selection after a reload, with add
 * and remove disabled meanwhile.
 */
class SelectRowThread extends GThread {
	final MonitorForm owner;

	SelectRowThread(MonitorForm owner) {
		this.owner = owner;
		super();
	}
	
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		// Buttons stay disabled from beforeRun until afterRun so no add or remove runs while the
		// selection is being rebuilt.
		owner.okButton.setEnabled(false);
		owner.cancelButton.setEnabled(false);
	}

	@Override
	public void run() {
		super.run();
		
		// A group id of zero or less means no group to reselect.
		if (owner.selectionMode > 0) {
			Object[] objs = owner.profilesTable.getModel().getFilteredDataList().toArray();
			if (objs != null && objs.length > 0) {
				for (int i = 0; i < objs.length; i++) {
					if (objs[i] != null && objs[i] instanceof ZonesProfile) {
						if (((ZonesProfile)objs[i]).id == owner.selectionMode) {
							// The first row whose profile id matches is selected; later duplicates
							// are ignored.
							owner.profilesTable.setRowSelectionInterval(i, i);
							break;
						}
					}
				}
			}
		}
		
		if (owner.selectedIds != null && owner.selectedIds.length > 0) {
			owner.zones.selectZones(owner.selectedIds);
		}
	}
	
	
	@Override
	public void afterRun() {
		super.afterRun();
		owner.okButton.setEnabled(true);
		owner.cancelButton.setEnabled(true);
	}
}
