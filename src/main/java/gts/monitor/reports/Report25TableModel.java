/*
 * Table model whose only change from Report_25_TM is supplying a MonitorReportAdapter built around
 * itself.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report25TableModel extends Report_25_TM {
    final Report25Panel owner;

    Report25TableModel(Report25Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new MonitorReportAdapter(this);
    }
}
