/*
 * Serves a year calendar grid: each row is a month from the owner's month names, column 0 shows
 * that name, and every later column holds the day number that falls in that slot, blank outside
 * the month. Two scratch calendars are reset on each call. Cell colours come from the owner's
 * stored day entries, with a default by weekday index.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CalendarEntry;

import java.util.Arrays;
import java.util.Calendar;

class CalendarTableModel extends GTableModel {
	private int calendarField;
	private Calendar calendar = Calendar.getInstance();	
	private Calendar minCalendar;
	private Calendar cellCalendar;
	final CalendarPanel owner;
	
	public CalendarTableModel(CalendarPanel owner, String[] columnNames, int calendarField) {
		super(columnNames, Arrays.asList(owner.monthNames));
		this.owner = owner;
		
		if (owner.getBaseDate() != null) 
			calendar.setTime(owner.getBaseDate().getServerTime());
		
		minCalendar = Calendar.getInstance();
		cellCalendar = Calendar.getInstance();
		
		this.calendarField = calendarField;
	}
	
	public int getCalendarField() {
		return calendarField;
	}
	
	public Object getValue(Object object, int columnIndex) {		
		Object value = null;
		if (object != null) {
			if (columnIndex == 0)
				value = object; 
			else {
				// The three-int set fills year, month and date, so calendarField acts as the year
				// and the row as the zero-based month, pinned to day 1.
				minCalendar.set(calendarField, (Integer)object, 1);
				
				// Column c shows day c minus the weekday index of the 1st. With index 2, column 3
				// is day 1, while columns 1 and 2 give -1 and 0, fall below the month's minimum
				// and stay blank.
				value = columnIndex - owner.getWeekdayIndex(minCalendar);
				if ((Integer)value < minCalendar.getActualMinimum(Calendar.DATE) || (Integer)value > minCalendar.getActualMaximum(Calendar.DATE)) 
					value = null;
			}
		}
		
		return value;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			// Column 0 needs the month name from the list; other columns pass the row number
			// itself as the month, and an out-of-range row leaves the cell blank.
			value = getValue(columnIndex == 0 ? getFilteredDataList().get(rowIndex) : rowIndex, columnIndex);
		} catch (IndexOutOfBoundsException ibe) {
		}
		return value != null ? value : "";
	}
	
	public int getCellBackgroundType(int r, int c) {		
		if (c == 0)
			return 0;
		
		cellCalendar.set(calendarField, r, 1);			
		int so = owner.getWeekdayIndex(cellCalendar);
		// Slots before the first day or past the month's last day get the plain background.
		if (c <= so || c - so > cellCalendar.getActualMaximum(Calendar.DATE)) 
			return 0;
		
		cellCalendar.set(Calendar.DATE, c - so);
		int iw = owner.getWeekdayIndex(cellCalendar);
		
		CalendarEntry entry = owner.dataStore.findCalendarByDate(cellCalendar.getTime());
		
		// A stored type 1 gives 5, type 2 gives -5 and any other stored type gives 0; with no
		// entry, weekday index 5 or more gives 5, else 0.
		return entry != null ? entry.type == 1 || entry.type == 2 ? 5 * (entry.type == 2 ? -1 : 1) : 0 : iw < 5 ? 0 : 5;
	}
}
