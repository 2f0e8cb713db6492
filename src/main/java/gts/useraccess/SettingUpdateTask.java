/*
 * Stores a Boolean under the link's "adm_managers_edit" setting, saves that link through the
 * broker and reloads the panel. run casts the value, so it must be a Boolean.
 */
package gts.useraccess;

import gts.broker.users.BUserLink;

class SettingUpdateTask extends LoaderThread {

	final BUserLink link;
	final Object value;
	final UserLinkTableModel2 model;
	
	SettingUpdateTask(UserLinkTableModel2 model, BUserLink link, Object value) {
		
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.owner);
	}
	
	@Override
	public void run() {

		super.run();
		link.getSetting().put("adm_managers_edit", ((Boolean) value));
		model.owner.owner.getBroker().saveUserLinks(link);
	}

	@Override
	public void afterRun() {

		super.afterRun();
		model.owner.reload();
	}
}
