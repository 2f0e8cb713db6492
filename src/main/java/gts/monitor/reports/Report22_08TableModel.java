/*
 * Table model for the 22_08 report whose report adapter is a Report22_08Adapter bound to this
 * model, which gives it the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_08TableModel extends Report_22_08_TM {
    final Report22_08Panel panel;

    Report22_08TableModel(Report22_08Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report22_08Adapter(this);
    }
}
