/*
 * Loader for the Report06 table tab. It remembers the owning panel and creates the adapter that
 * fetches data and fills the panel's per-device caches.
 */
package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_06;

import java.util.Date;

class Report06Loader extends LoaderReport_06 {
    final Report06Panel panel;

    Report06Loader(Report06Panel panel, AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] params, ValueListener listener) {
        this.panel = panel;
        super(broker, dateFrom, dateTo, params, listener);
    }

    protected Report06BaseLoadAdapter createLoadAdapter() {
        // The loader is passed twice: once as the owner that gives access to the panel and
        // dateFrom, and once as the LoaderReportDefault that gives the broker and date range.
        return new Report06LoadAdapter(this, this);
    }

    @Override
    protected LoadReportAdapter instanceLoadReportAdapter() {
        return this.createLoadAdapter();
    }
}
