package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_06;
import gts.common.report.LoaderReportDefault;

import java.util.List;

/**
 * Common base for the Report06 load adapters. It holds the owning Report06Panel and turns the
 * per-report instance hook into a no-op.
 */
abstract class Report06BaseLoadAdapter extends LoadReportAdapterDefault implements LoadReportAdapter_06 {
    final Report06Panel panel;

    public Report06BaseLoadAdapter(Report06Panel panel) {
        this.panel = panel;
        super();
    }

    public Report06BaseLoadAdapter(Report06Panel panel, LoaderReportDefault loaderReport) {
        this.panel = panel;
        super(loaderReport);
    }

    @Override
    public void instanceReport(List list) {
    }
}
