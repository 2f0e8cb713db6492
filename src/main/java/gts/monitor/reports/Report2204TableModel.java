/*
 * Report_22_04_TM subclass that keeps its panel so the Report2204ReportAdapter it supplies can
 * reach the monitor through owner.owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report2204TableModel extends Report_22_04_TM
{
    final Report2204Panel owner;

    Report2204TableModel(Report2204Panel panel)
    {
        super();
        owner = panel;
    }

    @Override
    protected ReportAdapter instanceReportAdapter()
    {
        return new Report2204ReportAdapter(this);
    }
}
