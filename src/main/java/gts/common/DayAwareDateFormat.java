/*
 * A SimpleDateFormat that formats instants exactly at 00:00:00 or 23:59:59 with the owning
 * DateRangeFormatter's time pattern, and all other instants with its own pattern. Milliseconds are
 * not checked.
 */
package gts.common;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DayAwareDateFormat extends SimpleDateFormat {

    final DateRangeFormatter owner;

    DayAwareDateFormat(DateRangeFormatter owner, String pattern) {
        super(pattern);
        this.owner = owner;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        if (date != null) {
            // Reuses the inherited calendar, which the superclass also formats with, so the check
            // uses that calendar's time zone.
            calendar.setTime(date);
            if ((calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0)
                    || (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) == 59 && calendar.get(Calendar.SECOND) == 59)) {
                return owner.timeFormat.format(date, toAppendTo, pos);
            }
        }
        return super.format(date, toAppendTo, pos);
    }
}
