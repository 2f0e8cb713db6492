/*
 * Base for the report-loading adapters: it hands the loader to the default adapter, keeps the
 * owning Report25Panel for subclasses, and turns instanceReport into a no-op.
 */
package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_25;
import gts.common.report.LoaderReportDefault;

import java.util.List;

abstract class BaseLoadReportAdapter extends LoadReportAdapterDefault implements LoadReportAdapter_25 {

    final Report25Panel owner;

    public BaseLoadReportAdapter(final Report25Panel owner, LoaderReportDefault loader) {
        super(loader);
        this.owner = owner;
    }

    @Override
    public void instanceReport(List reports) {
    }



}
