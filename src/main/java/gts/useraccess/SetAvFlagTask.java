/*
 * Task that sets the device link's payment-SIM support flag from the given value, which must be a
 * Boolean or the cast fails, saves the link through the panel's session, and reloads the panel's
 * tables in afterRun.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class SetAvFlagTask extends UserDevicesPanelTask 
{
	final DeviceLinkSnapshot link;
	final Object value;
	final UserDeviceLinkTableModel owner;

	SetAvFlagTask (UserDeviceLinkTableModel owner, DeviceLinkSnapshot link, Object value)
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
		this.link.setPaymentSIMSupport ((Boolean) this.value);
		owner.panel.session.updateUserDeviceLink (this.link.toDeviceLink ());
	}

	@Override
	public void afterRun () 
	{
		super.afterRun ();
		owner.panel.reloadTables ();
	}
}
