/*
 * Table model for Report06Panel. Its report adapter resolves ids through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report06TableModel extends Report_06_TM {
    final Report06Panel panel;

    Report06TableModel(Report06Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report06Adapter(this);
    }
}
