/*
 * Table model for the report-02 summary that supplies a ReportDataAdapter bound to itself, which
 * gives the adapter a path to the owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Custom model for 02 report table
 * {@see ReportTable}
 */
class ReportTableModel extends Report_02_TM {

    final ReportsPanel ownerPanel;

    //---
    ReportTableModel(ReportsPanel ownerPanel) {
        // Assigned before super() so the panel is available if the base constructor requests the
        // adapter.
        this.ownerPanel = ownerPanel;
        super();
    }

    //---
    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new ReportDataAdapter(this);
    }
}
