/*
 * Table model for the 07_50 report whose lookups go through a ReportLookupAdapter tied to the
 * owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_50TableModel extends Report_07_50_TM
{
  ReportTablePanel2 owner;

  Report07_50TableModel( ReportTablePanel2 owner )
  {
    this.owner = owner;
    super();
  }

  @Override protected ReportAdapter instanceReportAdapter() { return new ReportLookupAdapter(this); }
}
