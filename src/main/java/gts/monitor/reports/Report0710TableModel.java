/*
 * A Report_07_10_TM that supplies a Report0710Adapter bound to this model, so the adapter can
 * reach the monitor through owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Report_07_10 table model with {@link Report0710Adapter} adapter 
 * 
 * <p>
 * 
 */
class Report0710TableModel extends Report_07_10_TM {

    final Report0710Panel owner;

    Report0710TableModel(final Report0710Panel owner) {
	this.owner = owner;
	super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
	return new Report0710Adapter(this);
    }

}
