package stubs.broker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Times as the server sends them: seconds since 2000-01-01 00:00 local time.
 */
final class Times {

    static final long BASE = new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis();

    private Times() {
    }

    static int encode(long millis) {
        return (int) Math.floorDiv(millis - BASE, 1000L);
    }

    static long decode(int seconds) {
        return BASE + seconds * 1000L;
    }

    static int now() {
        return encode(System.currentTimeMillis());
    }
}
