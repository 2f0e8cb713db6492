/*
 * Loader for the 17/18/19 reports that is bound to a Report17Panel. instanceLoadReportAdapter
 * returns, through createLoadReportAdapter, a LoadReportAdapterImpl that receives this object as
 * both its outer loader and its LoaderReportDefault. As a result, loaded data ends up in the owner
 * panel.
 */
package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_17_18_19;

import java.util.Date;

class LoaderReportImpl extends LoaderReport_17_18_19 {

    final Report17Panel owner;

    LoaderReportImpl(Report17Panel owner, AppBrokerConnection connection, Date beg, Date end, Object[] data, ValueListener ui) {
        super(connection, beg, end, data, ui);
        this.owner = owner;
    }

    protected AbstractLoadReportAdapter createLoadReportAdapter(){
        return new LoadReportAdapterImpl(this, this);
    }

    @Override
    protected LoadReportAdapter instanceLoadReportAdapter() {
        return createLoadReportAdapter();
    }
}
