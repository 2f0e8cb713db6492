/*
 * Writes one profile link's edit flag from a table cell and saves the link, then asks the owner
 * panel to refresh. The flag is set on the link object the table holds before the save call.
 * changed becomes true only after saveUserZoneProfileLinks returns, so a save that throws leads to
 * no refresh.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;

class ProfileEditTask extends LoadingTask2 {
	private boolean changed;
	final BUserZoneProfileLink link;
	final Object value;
	final ProfileLinkTableModel model;

	ProfileEditTask(ProfileLinkTableModel model, BUserZoneProfileLink link, Object value) {
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.owner);
	}

	@Override
	public void run() {
		super.run();
		link.edit = (Boolean) value;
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
