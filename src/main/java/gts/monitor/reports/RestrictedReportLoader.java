package gts.monitor.reports;

/**
 * Marks a report that the scheduled mailer cannot take.
 */
public interface RestrictedReportLoader {
}
