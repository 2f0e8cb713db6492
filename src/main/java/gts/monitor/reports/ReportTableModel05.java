/*
 * Table model for ReportPanel05 that keeps a reference to its panel and builds a Report05_0Adapter
 * as its report adapter.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class ReportTableModel05 extends Report_05_0_TM
{
    final ReportPanel05 report;
    
    ReportTableModel05(ReportPanel05 report)
    {
        
        this.report = report;
        super();
    }
    
    protected ReportAdapter instanceReportAdapter()
    {
        return
            new Report05_0Adapter(this);
    }
}
