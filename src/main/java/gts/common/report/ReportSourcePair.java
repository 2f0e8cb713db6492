/*
 * Pairs a ReportLoader with a ReportInitializable row source.
 */
package gts.common.report;

public interface ReportSourcePair {
    public ReportLoader getReport();
    public ReportInitializable getReportSource();
}
