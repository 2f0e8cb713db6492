/*
 * Applies an edited access end date to a device link: run turns the edited value into a Date. Only
 * when that date differs from the link's current one does run update the snapshot and send it to
 * the session. afterRun reloads the tables only after such a change.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.DeviceLinkSnapshot;

import java.util.Date;

class DateChangeTask extends UserDevicesPanelTask 
{
	/**
	 * Set only by run and read by afterRun, so run must finish first; it stays false when the
	 * dates match.
	 */
	private boolean changed;
	final Object value;
	final DeviceLinkSnapshot link;
	final UserDeviceLinkTableModel owner;

	DateChangeTask (UserDeviceLinkTableModel owner, Object value, DeviceLinkSnapshot link)
	{
		this.owner = owner;
		this.value = value;
		this.link = link;
		super (owner.panel);
	}

	@Override
	public void run () 
	{
		super.run ();
		Date date = null;

		// Any other value type, like a null value, yields a null date, which clears an existing
		// access date.
		if (value != null)
		{
			if (value instanceof GDateTimeComboBoxItem)
				date = ((GDateTimeComboBoxItem) value).getDate ();
			else if (value instanceof Date)
				date = (Date) value;
		}

		// time of access
		if ((this.link.getAccessTo() == null && date != null) || (this.link.getAccessTo() != null && date == null)) // one of access date is null
			changed = true;
		else if (this.link.getAccessTo() != null && date != null && this.link.getAccessTo().compareTo (date) != 0) // two access dates are different
			changed = true;

		if (changed)
		{
			this.link.setAccessTo (date);
			owner.panel.session.updateUserDeviceLink (this.link.toDeviceLink ());
		}
	}

	@Override
	public void afterRun ()
	{
		super.afterRun ();
		if (this.changed)
			owner.panel.reloadTables ();
	}
}
