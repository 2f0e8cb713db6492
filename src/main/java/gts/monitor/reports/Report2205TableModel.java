/*
 * Report_22_05_TM subclass that keeps its panel so the Report2205ReportAdapter it supplies can
 * reach the monitor through owner.owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report2205TableModel extends Report_22_05_TM
{
    final Report2205Panel owner;

    Report2205TableModel(Report2205Panel panel)
    {
        super();
        owner = panel;
    }

    @Override
    protected ReportAdapter instanceReportAdapter()
    {
        return new Report2205ReportAdapter(this);
    }
}
