/*
 * Saves the selected entity's user data, converted by toUser, through currentUser; no link refresh
 * follows.
 */
package gts.useraccess;

class ReloadLinksTask2 extends LoaderThread6 {
	
	final UserAccessPanel2 panel;

	ReloadLinksTask2(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		panel.currentUser.saveUser(panel.selectedEntity.getInfo().toUser());
	}
}
