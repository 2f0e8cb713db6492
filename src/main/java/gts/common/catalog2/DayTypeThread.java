/*
 * Cycles one date's day type in the background and reloads the calendar when the broker answers
 * OK. On a weekday (index below 5), no entry becomes type 1, 1 becomes 2 and 2 goes to
 * messageById. On a weekend, no entry becomes 2, 2 becomes 0 and 0 goes to messageById.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CalendarEntry;

class DayTypeThread extends GThread {
	final CalendarEntry entry;
	final int dayIndex;
	final CalendarTable owner;
	
	DayTypeThread(CalendarTable owner, CalendarEntry entry, int dayIndex) {
		this.owner = owner;
		this.entry = entry;
		this.dayIndex = dayIndex;
		super();
	}
	
	public void run() {
		super.run();
					
		BMessage message = null;
		
		// days with index 5 and above are weekend days by default
		if (entry != null) {
			if (entry.type == 2) {
				if (dayIndex >= 5) {
					entry.type = 0; 
					message = owner.owner.dataStore.calendarMessage(entry.toBroker());
				} else {
					message = owner.owner.dataStore.messageById(entry.day);				
				}
			} else if (entry.type == 1 && dayIndex < 5) {
				entry.type = 2;
				message = owner.owner.dataStore.calendarMessage(entry.toBroker());
			} else if (entry.type == 0 && dayIndex >= 5) 
				message = owner.owner.dataStore.messageById(entry.day);
		} else 
			message = owner.owner.dataStore.calendarMessage(new CalendarEntry(owner.calendar.getTime(), (byte)(dayIndex >= 5 ? 2 : 1)).toBroker());
		
		if (message != null && message.type == BMessage.TYPE_OK) 
			owner.owner.reload(false);
	}
}
