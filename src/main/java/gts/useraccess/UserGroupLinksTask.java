package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.broker.users.BUserAgroWorkGroupLink;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;

/**
 * Agro data cache that fetches both its work-group links and its equipment-group links through the
 * broker session, passing 0 to each call, and also keeps a reference to its owning AdminPanel.
 */
class UserGroupLinksTask extends AgroDataCache {

	final AdminPanel owner;

	UserGroupLinksTask(final AdminPanel owner, final AppBrokerConnection session) {
		super(session);
		this.owner = owner;
	}

	@Override
	protected BUserAgroWorkGroupLink[] fetchWorkGroupLinks() {
		return session.getUserAgroWorkGroupLinks(0);
	}

	@Override
	protected BUserAgroEquipmentGroupLink[] fetchEquipmentGroupLinks() {
		return session.getUserAgroEquipmentGroupLinks(0);
	}
}
