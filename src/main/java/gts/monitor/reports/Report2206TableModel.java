/*
 * Report_22_06_TM subclass that keeps its panel so the Report2206ReportAdapter it supplies can
 * reach the monitor through owner.owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report2206TableModel extends Report_22_06_TM
{
    final Report2206Panel owner;

    Report2206TableModel(Report2206Panel panel)
    {
        super();
        owner = panel;
    }

    @Override
    protected ReportAdapter instanceReportAdapter()
    {
        return new Report2206ReportAdapter(this);
    }
}
