/*
 * Removes every profile link shown in the filtered link table, sending all their ids to
 * removeZoneProfileLinks in a single call. A null entry in the list contributes id 0 at its
 * position, so the array length always equals the row count. The panel is refreshed afterwards in
 * every case.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;

class ProfileLinkUpdateAllTask extends LoadingTask2 {

	ProfileLinkUpdateAllTask(UserAccessZonesPanel view) {
		super(view);
	}

	@Override
	public void run() {
		super.run();
		Object[] list = super.owner.usersZonesLinkTable.getModel().getFilteredDataList().toArray();
		int[] linkIds = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			BUserZoneProfileLink link = (BUserZoneProfileLink) list[i];
			if (link != null) {
				linkIds[i] = link.id;
			} else {
				linkIds[i] = 0;
			}
		}
		super.owner.session.removeZoneProfileLinks(linkIds);
	}

	@Override
	public void afterRun() {
		super.afterRun();
		super.owner.runRefreshTask();
	}
}
