/*
 * Links only the selected rows of the available-profiles table to the root user, in one save call.
 * Each selected row index is used directly as a position in the filtered data list. With no
 * selection an empty id array is saved. The panel is refreshed afterwards in every case.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLinks0;
import gts.common.zones.ZonesProfile;

class ProfileLinkSelectTask extends LoadingTask2 {

	ProfileLinkSelectTask(UserAccessZonesPanel view) {
		super(view);
	}

	@Override
	public void run() {
		super.run();
		Object[] list = super.owner.usersZonesTable.getModel().getFilteredDataList().toArray();
		int[] indices = super.owner.usersZonesTable.getSelectedRows();
		int[] profileIds = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			ZonesProfile profile = (ZonesProfile) list[indices[i]];
			profileIds[i] = profile.id;
		}
		super.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks0(super.owner.rootUser.getId(), profileIds));
	}

	@Override
	public void afterRun() {
		super.afterRun();
		super.owner.runRefreshTask();
	}
}
