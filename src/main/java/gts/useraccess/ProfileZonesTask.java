/*
 * Writes one profile link's zones flag from a table cell and saves it, then refreshes the owner
 * panel. The flag also decides whether that profile's zones appear in the zone table after a
 * refresh, because profiles with zones set are skipped there.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;

class ProfileZonesTask extends LoadingTask2 {
	private boolean changed;
	final BUserZoneProfileLink link;
	final Object value;
	final ProfileLinkTableModel model;

	ProfileZonesTask(ProfileLinkTableModel model, BUserZoneProfileLink link, Object value) {
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.owner);
	}

	@Override
	public void run() {
		super.run();
		link.zones = (Boolean) value;
		model.owner.session.saveUserZoneProfileLinks(link);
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
