/*
 * Sets one link's edit flag from the Boolean passed by UserLinkTableModel3.setValueAt, saves that
 * link, and reloads the links afterwards.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class SetLinkEditTask5 extends LoaderThread6 {
	
	final BUserCatalogObjectLink link;
	final Object value;
	final UserLinkTableModel3 model;

	SetLinkEditTask5(UserLinkTableModel3 model,
		BUserCatalogObjectLink link, Object value) {
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.owner);
	}
	
	public void run() {
		super.run();
		// The row's link object is changed in place before it is saved.
		link.edit = ((Boolean)this.value).booleanValue();
		model.owner.currentUser.saveUserCatalogObjectLinks(link);
	}
	
	public void afterRun() {
		super.afterRun();
		model.owner.refreshLinks();
	}
}
