/*
 * Table model for the 22_09 report whose report adapter is a Report22_09Adapter bound to this
 * model, which gives it the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_09TableModel extends Report_22_09_TM {
    final Report22_09Panel panel;

    Report22_09TableModel(final Report22_09Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report22_09Adapter(this);
    }
}
