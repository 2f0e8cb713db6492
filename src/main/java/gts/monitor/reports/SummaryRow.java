package gts.monitor.reports;

/**
 * Marks the summary row of a report table; table models pass it through unformatted.
 */
public class SummaryRow
{
}
