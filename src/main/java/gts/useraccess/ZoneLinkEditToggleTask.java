/*
 * Changes the edit flag of the root user's direct link to one zone from the zone table's edit
 * checkbox. The existing link object in linksById is changed and saved. The panel is refreshed
 * only after a successful save.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.common.zones.Zone;

class ZoneLinkEditToggleTask extends LoadingTask2 {
	private boolean changed;
	final Zone zone;
	final Object value;
	final UserZoneTableModel model;

	ZoneLinkEditToggleTask(UserZoneTableModel model, Zone zone, Object value) {
		this.model = model;
		this.zone = zone;
		this.value = value;
		super(model.owner);
	}

	@Override
	public void run() {
		super.run();
		BUserZoneLink link = model.owner.linksById.get(zone.id);
		// A zone with no direct link cannot carry an edit flag, so nothing is saved and no refresh
		// follows.
		if (link == null) {
			return;
		}
		link.edit = (Boolean) value;
		model.owner.session.saveZoneLink(link);
		changed = true;
	}

	@Override
	public void afterRun() {
		super.afterRun();
		if (changed) {
			model.owner.runRefreshTask();
		}
	}
}
