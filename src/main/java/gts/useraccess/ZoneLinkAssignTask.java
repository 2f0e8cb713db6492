/*
 * Toggles direct zone links for the root user over a group of zones in the zone table. It collects
 * the zone ids, asks the owner which of them already have user links, and then either removes all
 * those links or saves links for every collected id. The panel is refreshed only if a save or
 * removal ran.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.broker.users.BUserZoneLinks0;
import gts.common.CommonUtils;
import gts.common.zones.Zone;

import java.util.ArrayList;
import java.util.List;

class ZoneLinkAssignTask extends LoadingTask2 {
	private boolean changed;
	final UsersZonesLinkTable table;

	ZoneLinkAssignTask(UsersZonesLinkTable view) {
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
		int linksSelected = 0;
		int linksNotSelected = 0;
		List<Integer> assignZoneIds = new ArrayList<Integer>();
		// with at most one selected row every listed zone is processed
		for (int i = 0; i < (indices.length > 1 ? indices.length : list.length); i++) {
			Zone o = (Zone) (indices.length > 1 ? list[indices[i]] : list[i]);
			assignZoneIds.add(o.id);
		}
		// linksNotSelected is the collected id count minus the size of the returned link list.
		// Example: 3 zones with 2 links gives 2 selected and 1 not selected.
		List<BUserZoneLink> userLinks = super.owner.toUserZoneLinks(assignZoneIds);
		if (userLinks != null && userLinks.size() > 0) {
			linksSelected = userLinks.size();
			linksNotSelected = assignZoneIds.size() - linksSelected;
		}
		// Links are removed only when some exist and none are missing. Any other mix, including no
		// links at all, leads to a save.
		boolean assign = (linksSelected > 0 && linksNotSelected == 0) ? false : true;
		// With no existing links the save happens here, and linksSelected is set to -1 so the
		// block below is skipped and the save is not repeated.
		if (assign && linksSelected == 0) {
			BUserZoneLinks0 action = new BUserZoneLinks0(owner.rootUser.getId(), CommonUtils.getIntegerArray(assignZoneIds));
			super.owner.session.saveZoneLink(action);
			linksSelected = -1;
			changed = true;
		}
		if (linksSelected >= 0) {
			// A partial mix saves links for all collected ids, already linked ones included.
			// Example: 3 zones with 2 linked send all 3 ids.
			if (assign) {
				BUserZoneLinks0 action = new BUserZoneLinks0(owner.rootUser.getId(), CommonUtils.getIntegerArray(assignZoneIds));
				super.owner.session.saveZoneLink(action);
				changed = true;
			} else {
				if (userLinks != null && userLinks.size() > 0) {
					List<Integer> removeLinkIds = new ArrayList<Integer>();
					for (BUserZoneLink x : userLinks) {
						if (x != null) {
							removeLinkIds.add(x.id);
						}
					}
					if (removeLinkIds.size() > 0) {
						super.owner.session.removeZoneLinks(CommonUtils.getIntegerArray(removeLinkIds));
						changed = true;
					}
				}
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
