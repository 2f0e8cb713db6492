/*
 * Formats two dates as a range. The date pattern is wrapped in a DayAwareDateFormat that reads
 * this object's package-visible timeFormat, so both patterns are needed at construction.
 */
package gts.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRangeFormatter {

    SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    public DateRangeFormatter(String dateFormat, String timeFormat) {
        this.timeFormat = new SimpleDateFormat(timeFormat);
        this.dateFormat = new DayAwareDateFormat(this, dateFormat);
    }

    public String formatRange(Date start, Date end) {
        return formatRangeWithSeparator(start, end, " - ");
    }

    public String formatRangeWithSeparator(Date start, Date end, String separator) {
        if (start == null || end == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        String startDateString = dateFormat.format(start);
        String endDateString = dateFormat.format(end);
        // When both ends format alike, only one is shown. For example, 10:00 and 15:00 on one day
        // under pattern dd.MM.yyyy give a single date. A null separator falls back to " - ".
        if (startDateString.equals(endDateString)) {
            sb.append(startDateString);
        } else {
            sb.append(startDateString).append(separator == null ? " - " : separator).append(endDateString);
        }
        return sb.toString();
    }

}
