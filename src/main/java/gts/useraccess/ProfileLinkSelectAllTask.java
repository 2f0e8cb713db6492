/*
 * Links every profile currently shown in the filtered available-profiles table to the root user in
 * one save call. The ids are taken in filtered list order. An empty filter sends an empty id
 * array. afterRun always refreshes, with no check that the save succeeded.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLinks0;
import gts.common.zones.ZonesProfile;

class ProfileLinkSelectAllTask extends LoadingTask2 {

	ProfileLinkSelectAllTask(UserAccessZonesPanel view) {
		super(view);
	}

	@Override
	public void run() {
		super.run();
		Object[] list = super.owner.usersZonesTable.getModel().getFilteredDataList().toArray();
		int[] profileIds = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			ZonesProfile profile = (ZonesProfile) list[i];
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
