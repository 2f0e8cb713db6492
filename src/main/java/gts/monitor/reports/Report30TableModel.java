/*
 * Report table model whose adapter, created in instanceReportAdapter, resolves row ids through the
 * owning panel's monitor caches.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report30TableModel extends Report_30_TM {
    final Report30Panel panel;

    Report30TableModel(Report30Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report30Adapter(this);
    }

}
