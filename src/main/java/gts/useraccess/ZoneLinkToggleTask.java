/*
 * Adds or removes the root user's direct link to one zone, driven by the zone table's linked
 * checkbox. A ticked box saves a new link built from the root user id and the zone id. A cleared
 * box removes the link found in linksById. The panel is refreshed only when one of these calls
 * ran.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.common.zones.Zone;

class ZoneLinkToggleTask extends LoadingTask2 {
	private boolean changed;
	final Object value;
	final UserZoneTableModel model;
	final Zone zone;

	ZoneLinkToggleTask(UserZoneTableModel model, Object value, Zone zone) {
		this.model = model;
		this.value = value;
		this.zone = zone;
		super(model.owner);
	}

	@Override
	public void run() {
		super.run();
		if ((Boolean) value) {
			BUserZoneLink link = new BUserZoneLink();
			link.userId = model.owner.rootUser.getId();
			link.zoneId = zone.id;
			model.owner.session.saveZoneLink(link);
			changed = true;
		} else {
			// Removal needs the link id, which only the cached link in linksById provides. If no
			// cached link exists, nothing is removed.
			BUserZoneLink link = model.owner.linksById.get(zone.id);
			if (link != null) {
				model.owner.session.removeZoneLinks(link.id);
				changed = true;
			}
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		if (changed) {
			model.owner.runRefreshTask();
		}
	}
}
