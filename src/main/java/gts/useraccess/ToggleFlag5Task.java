/*
 * Copies the edited Boolean into setting 5 of the link, sends the result through the session, and
 * reloads the panel's tables when done; run throws on a null or non-Boolean value.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class ToggleFlag5Task extends UserDevicesPanelTask
{
	final DeviceLinkSnapshot link;
	final Object value;
	final UserDeviceLinkTableModel owner;

	ToggleFlag5Task (UserDeviceLinkTableModel owner, final DeviceLinkSnapshot link, Object value) 
	{
		this.owner = owner;
		this.link = link;
		this.value = value;
		super (owner.panel);
	}

	@Override
	public void run () 
	{
		super.run ();
		this.link.setSetting ( ((Boolean) this.value).booleanValue (), 5);
		owner.panel.session.updateUserDeviceLink (this.link.toDeviceLink ());
	}

	@Override
	public void afterRun ()
	{
		super.afterRun ();
		owner.panel.reloadTables ();
	}
}
