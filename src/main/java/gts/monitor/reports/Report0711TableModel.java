/*
 * A Report_07_11_TM whose report adapter is a Report0711Adapter given this model, through which
 * the adapter reaches the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Report_07_11 table model with {@link Report0711Adapter} adapter 
 * 
 * <p>
 * 
 */
class Report0711TableModel extends Report_07_11_TM {
    final Report0711Panel owner;
    
    Report0711TableModel(final Report0711Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
        return new Report0711Adapter(this);
    }
}
