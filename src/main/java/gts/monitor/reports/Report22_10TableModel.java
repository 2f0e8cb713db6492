/*
 * Table model for the 22_10 report whose report adapter is a ReportRouteAdapter2 built around this
 * model, unlike the catalog adapters of 22_08 and 22_09.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_10TableModel extends Report_22_10_TM {
    final Report22_10Panel panel;

    Report22_10TableModel(final Report22_10Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new ReportRouteAdapter2(this);
    }
}
