/*
 * A Report_07_12_TM that supplies a ReportRouteAdapter constructed with this model, so the adapter
 * can reach the owning panel through it.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Report_07_12 table model with {@link ReportRouteAdapter} adapter 
 * 
 * <p>
 * 
 */
class Report0712TableModel extends Report_07_12_TM {

    final Report0712Panel owner;

    Report0712TableModel(final Report0712Panel owner) {
	this.owner = owner;
	super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
	return new ReportRouteAdapter(this);
    }
}
