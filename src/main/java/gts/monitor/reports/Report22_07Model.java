/*
 * Table model for report 22_07 that supplies a Report22_07Adapter bound to itself, so lookups
 * reach the owning panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report22_07Model
extends Report_22_07_TM
{
    final Report22_07Panel owner;

    Report22_07Model(Report22_07Panel owner)
    {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter()  
    {
        return new Report22_07Adapter(this);
    }
}
