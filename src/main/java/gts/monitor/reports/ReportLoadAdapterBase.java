/*
 * Common base for the report adapters. It keeps the ReportTabbedView that receives the built tabs
 * and ignores the generic instanceReport call, because the subclasses deliver their results
 * through instanceReport0 and instanceReport1.
 */
package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_06_01;
import gts.common.report.LoaderReportDefault;

import java.util.List;

abstract class ReportLoadAdapterBase extends LoadReportAdapterDefault implements LoadReportAdapter_06_01 {
    final ReportTabbedView owner;

    public ReportLoadAdapterBase(ReportTabbedView owner0) {
        super();
        owner = owner0;
    }

    public ReportLoadAdapterBase(ReportTabbedView owner0, LoaderReportDefault lrd) {
        super(lrd);
        owner = owner0;
    }

    @Override
    public void instanceReport(List aData) {
        // nothing to do
    }
}
