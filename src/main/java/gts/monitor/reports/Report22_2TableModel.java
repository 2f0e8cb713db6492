/*
 * A table model for the second report panel that supplies an adapter able to resolve both routes
 * and route schedules through this panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_2TableModel extends Report_22_02_TM {

    final Report22_2Panel owner;

    /**
     * owner is set before super() so the adapter can follow owner.owner to the panel.
     */
    Report22_2TableModel(Report22_2Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report22_2Adapter(this);
    }

}
