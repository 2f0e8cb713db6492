/*
 * Loader for a standard report. It keeps the owning view and creates a ReportLoadAdapter, which
 * fetches all report data from the broker.
 */
package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_06_01;

import java.util.Date;

class ReportLoader extends LoaderReport_06_01 {
    final ReportTabbedView owner;

    ReportLoader(
        ReportTabbedView owner0, AppBrokerConnection aBroker, Date aDateFrom, Date aDateTo,
        Object[] aParametres, ValueListener aListener
    ) {
        owner = owner0;
        // owner is set before super(...) so it is available if the base constructor already calls
        // instanceLoadReportAdapter.
        super(aBroker, aDateFrom, aDateTo, aParametres, aListener);
    }

    protected ReportLoadAdapterBase createLoadAdapter() {
        return new ReportLoadAdapter(this, this);
    }

    @Override
    protected LoadReportAdapter instanceLoadReportAdapter() {
        return createLoadAdapter();
    }

}
