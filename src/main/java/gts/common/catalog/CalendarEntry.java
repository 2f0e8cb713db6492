package gts.common.catalog;

import gts.broker.catalogs.BCatalogCalendar;
import gts.common.CommonUtils;
import java.util.Date;

/**
 * A day of the work calendar: day is a time on that day in server seconds, type 1 marks a working
 * day and type 2 a day off.
 */
public class CalendarEntry extends BCatalogCalendar implements Comparable<CalendarEntry> {

    private static final long serialVersionUID = 0L;

    public CalendarEntry(BCatalogCalendar source) {
        // day is taken as stored, already in the encoded server form.
        super(source.day, source.type);
    }

    public CalendarEntry(Date date, byte type) {
        // The date is stored encoded by CommonUtils.encodeDate; getDate() reverses it.
        super(CommonUtils.encodeDate(date), type);
    }

    public Date getDate() {
        return CommonUtils.decodeDate(day);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogCalendar toBroker() {
        return new BCatalogCalendar(day, type);
    }

    @Override
    public int compareTo(CalendarEntry other) {
        // Integer.compare cannot overflow the way subtracting two days could. Entries sort by day,
        // earliest first.
        return Integer.compare(day, other.day);
    }
}
