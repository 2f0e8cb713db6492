/*
 * Orders BReport04 objects by ascending startTimeZone; if either is null the pair counts as equal,
 * and non-BReport04 arguments raise ClassCastException.
 */
package gts.common.report;

import gts.broker.reports.BReport04;

import java.util.Comparator;

public class ReportStartTimeComparator implements Comparator{

        public int compareStartTime(BReport04 report1, BReport04 report2) {
            return (report1 != null && report2 != null) ? Double.compare(report1.startTimeZone, report2.startTimeZone) : 0;
        }

        public int compare(Object o1, Object o2) {
            return compareStartTime((BReport04) o1, (BReport04) o2);
        }
}
