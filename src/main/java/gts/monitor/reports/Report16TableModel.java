/*
 * Report-16 data model whose adapter is a Report16Adapter, so its zone lookups reach the owning
 * panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report16TableModel extends Report_16_0_TM {
    final Report16Panel parent;

    Report16TableModel(Report16Panel parent) {
        this.parent = parent;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report16Adapter(this);
    }
}
