/*
 * Report-17 data model whose adapter is a Report17Adapter, so its device, driver and equipment
 * lookups reach the monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report17TableModel extends Report_17_18_19_TM1 {
    final DeviceDetailPanel parent;

    Report17TableModel(DeviceDetailPanel parent) {
        this.parent = parent;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report17Adapter(this);
    }
}
