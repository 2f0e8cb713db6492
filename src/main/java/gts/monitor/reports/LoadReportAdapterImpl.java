/*
 * Load adapter owned by a LoaderReportImpl. When report data arrives, it builds a fresh
 * Report17To19Panel from the owner's monitor, parent report and device, and stores it as the
 * owner's detailView. It then loads the reports, types, extra list and details into that panel.
 */
package gts.monitor.reports;

import gts.common.report.LoaderReportDefault;

import java.util.List;
import java.util.Map;

class LoadReportAdapterImpl extends AbstractLoadReportAdapter {

    final LoaderReportImpl outer;

    LoadReportAdapterImpl(LoaderReportImpl outer, LoaderReportDefault loader) {
        super(outer.owner, loader);
        this.outer = outer;
    }

    public void instanceReport(List reports, List types, List extraList, Map detailsByNumber) {
        outer.owner.detailView = new Report17To19Panel(outer.owner.monitor, (ReportListener) outer.owner.parentReport, outer.owner.device);
        outer.owner.detailView.loadData(reports, types, extraList, detailsByNumber);
    }

}
