/*
 * Model for the route flight report that gives its adapter a reference to this model, so id
 * lookups go through the owning panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report11TableModel extends Report_11_TM {

    final Report11Panel panel;

    Report11TableModel(Report11Panel panel) {

        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report11Adapter(this);
    }
}
