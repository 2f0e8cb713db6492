/*
 * A table model for the first report panel that supplies its own adapter, so route lookups go
 * through this panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_1TableModel extends Report_22_01_TM {

    final Report22_1Panel owner;

    /**
     * owner is assigned before super() so the adapter can reach the panel through owner.owner.
     */
    Report22_1TableModel(Report22_1Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report22_1Adapter(this);
    }

}
