/*
 * Stores a boolean payment value on a device link, sends the updated link through the session, and
 * always reloads the panel's tables afterwards, whether or not the value changed.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class SetPaymentTask extends UserDevicesPanelTask
{
	final DeviceLinkSnapshot link;
	final Object value;
	final UserDeviceLinkTableModel owner;

	SetPaymentTask (UserDeviceLinkTableModel owner, DeviceLinkSnapshot link, Object value)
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
		this.link.setPayment ((Boolean) this.value);
		this.owner.panel.session.updateUserDeviceLink (this.link.toDeviceLink ());
	}

	@Override
	public void afterRun ()
	{
		super.afterRun ();
		this.owner.panel.reloadTables ();
	}
}
