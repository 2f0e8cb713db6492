/*
 * Saves one link's edit flag in the background after LinkTableModel5.setValueAt accepts a Boolean,
 * then reloads the owning panel.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class SetLinkEditThread extends LoadingThread2 {
	final LinkTableModel5 owner;
	final BUserCatalogObjectLink link;
	final Object value;
	
	SetLinkEditThread(LinkTableModel5 owner, BUserCatalogObjectLink link, Object value) {
		this.owner = owner;
		this.link = link;
		this.value = value;
		super(owner.owner);
    }
    
    @Override
    public void run() {
        super.run();
		// The cast relies on the caller having checked that value is a Boolean before creating
		// this thread.
		link.edit = ((Boolean)value).booleanValue();
		owner.owner.service.saveUserCatalogObjectLinks(link);
    }
    @Override
    public void afterRun() {
        super.afterRun();
		owner.owner.reload();
    }
}
