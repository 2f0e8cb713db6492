/*
 * Table model for the fourth report view; its report adapter is a ReportDataAdapter3, so row ids
 * resolve against the monitor of its panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class ReportTableModel2 extends Report_15_3_TM {
    final ReportTablePanel reportPanel;
    
    ReportTableModel2(ReportTablePanel reportPanel) {
        this.reportPanel = reportPanel;
        super();
    }
    
    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new ReportDataAdapter3(this);
    }
}
