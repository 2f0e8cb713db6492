/*
 * Removes only the selected profile links. Each selected row index is looked up directly in the
 * filtered data list of the link table. A null entry is sent as id 0, and an empty selection sends
 * an empty array. The panel is refreshed afterwards whatever the outcome.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;

class ProfileLinkUpdateTask extends LoadingTask2 {

	ProfileLinkUpdateTask(UserAccessZonesPanel view) {
		super(view);
	}

	@Override
	public void run() {
		super.run();
		Object[] list = super.owner.usersZonesLinkTable.getModel().getFilteredDataList().toArray();
		int[] indices = super.owner.usersZonesLinkTable.getSelectedRows();
		int[] linkIds = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			BUserZoneProfileLink link = (BUserZoneProfileLink) list[indices[i]];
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
