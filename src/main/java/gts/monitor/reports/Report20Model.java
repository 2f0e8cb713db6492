/*
 * Table model for report 20 that supplies a Report20Adapter bound to itself, so lookups reach the
 * owning panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report20Model
extends Report_20_TM
{
    final Report20Panel owner;

    Report20Model(Report20Panel owner)
    {
        this.owner = owner;
        super();
    }

    @Override
    protected ReportAdapter instanceReportAdapter()  
    {
        return new Report20Adapter(this);
    }
}
