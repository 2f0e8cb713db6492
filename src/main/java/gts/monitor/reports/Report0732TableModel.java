/*
 * A Report_07_32_TM that builds a Report0732Adapter bound to this model, so the adapter can reach
 * the monitor via owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Report_07_32 table model with {@link Report0732Adapter} adapter 
 * 
 * <p>
 * 
 */
class Report0732TableModel extends Report_07_32_TM {

    final Report07_32Panel owner;

    Report0732TableModel(final Report07_32Panel owner) {
	this.owner = owner;
	super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter() {
	return new Report0732Adapter(this);
    }
}
