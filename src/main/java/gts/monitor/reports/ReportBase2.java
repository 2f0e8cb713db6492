/*
 * Base for report 24 load adapters: it hands the loader to LoadReportAdapterDefault and keeps the
 * panel for subclasses.
 */
package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_24;
import gts.common.report.LoaderReportDefault;

import java.util.List;

/**
 * Shared base for report 24 load adapters, holding the owning panel.
 */
abstract class ReportBase2 extends LoadReportAdapterDefault implements LoadReportAdapter_24 {

    final AgroOrderWorkReportPanel panel;

    public ReportBase2(final AgroOrderWorkReportPanel panel, LoaderReportDefault loader) {
        super(loader);
        this.panel = panel;
    }

    /**
     * Does nothing with the reports it receives.
     */
    @Override
    public void instanceReport(List reports) {
    }
}
