/*
 * Toggles the edit flag on the root user's existing direct links for a group of zones. Zones with
 * no link are left out. If every found link already allows editing, all are set to false;
 * otherwise all are set to true. The panel is refreshed only when a save ran.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.broker.users.BUserZoneLinks1;
import gts.common.CommonUtils;
import gts.common.zones.Zone;

import java.util.ArrayList;
import java.util.List;

class ZoneLinkEditTask extends LoadingTask2 {
	private boolean changed;
	final UsersZonesLinkTable table;

	ZoneLinkEditTask(UsersZonesLinkTable view) {
		this.table = view;
		super(view.owner);
	}

	@Override
	public void run() {
		super.run();
		Object[] list = table.getModel().getFilteredDataList().toArray();
		if (list.length == 0) {
			return;
		}
		int[] indices = table.getSelectedRows();
		int editsSelected = 0;
		int editsNotSelected = 0;
		List<Integer> editZoneIds = new ArrayList<Integer>();
		// with at most one selected row every listed zone is processed
		for (int i = 0; i < (indices.length > 1 ? indices.length : list.length); i++) {
			Zone o = (Zone) (indices.length > 1 ? list[indices[i]] : list[i]);
			editZoneIds.add(o.id);
		}
		List<BUserZoneLink> userLinks = super.owner.toUserZoneLinks(editZoneIds);
		List<Integer> userLinkIds = new ArrayList<Integer>();
		if (userLinks != null && userLinks.size() > 0) {
			for (BUserZoneLink userLink : userLinks) {
				// Null entries are skipped, so they neither count toward the edit tallies nor get
				// their ids sent.
				if (userLink != null) {
					userLinkIds.add(userLink.id);
					if (userLink.edit) {
						editsSelected++;
					} else {
						editsNotSelected++;
					}
				}
			}
		}
		// Example: 2 links with edit and 1 without gives edit true, so all 3 links are saved with
		// edit true. With 3 links that all have edit, they are saved with edit false.
		boolean edit = (editsSelected > 0 && editsNotSelected == 0) ? false : true;
		if (userLinkIds.size() > 0) {
			// When no link allows editing, true is saved here and editsSelected is set to -1 so
			// the second save below does not run.
			if (edit && editsSelected == 0) {
				super.owner.session.saveZoneLink(new BUserZoneLinks1(CommonUtils.getIntegerArray(userLinkIds), true));
				editsSelected = -1;
				changed = true;
			}
			if (editsSelected >= 0) {
				super.owner.session.saveZoneLink(new BUserZoneLinks1(CommonUtils.getIntegerArray(userLinkIds), edit));
				changed = true;
			}
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		if (changed) {
			super.owner.runRefreshTask();
		}
	}
}
