/*
 * Refreshes the calendar panel's data on a GThread, passing the enabled flag through to
 * refreshData.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ReloadCalendarThread extends GThread {
	final CalendarPanel owner;
	final boolean enabled;
	
	ReloadCalendarThread(CalendarPanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
		super();
	}
	
	public void run() {
		super.run();
		
		owner.refreshData(enabled);
	}
}
