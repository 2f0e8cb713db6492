/*
 * Writes one profile link's events flag from a table cell and saves that link, then refreshes the
 * owner panel. The table's own link object is changed before the save call. The refresh in
 * afterRun runs only when run reached the end of a completed save.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;

class ProfileEventsTask extends LoadingTask2 {
	private boolean changed;
	final BUserZoneProfileLink link;
	final Object value;
	final ProfileLinkTableModel model;

	ProfileEventsTask(ProfileLinkTableModel model, BUserZoneProfileLink link, Object value) {
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.owner);
	}

	@Override
	public void run() {
		super.run();
		link.events = (Boolean) value;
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
