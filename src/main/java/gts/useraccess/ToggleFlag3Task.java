/*
 * Writes the edited boolean into setting 3 of a device link, sends the link through the session,
 * then reloads the panel tables; value must be a non-null Boolean or run throws.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class ToggleFlag3Task extends UserDevicesPanelTask
{
	final DeviceLinkSnapshot link;
	final Object value;
	final UserDeviceLinkTableModel owner;

	ToggleFlag3Task (UserDeviceLinkTableModel owner, final DeviceLinkSnapshot link, Object value) 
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
		this.link.setSetting ( ((Boolean) this.value).booleanValue (), 3);
		owner.panel.session.updateUserDeviceLink (this.link.toDeviceLink ());
	}

	@Override
	public void afterRun () 
	{
		super.afterRun ();
		owner.panel.reloadTables ();
	}
}
