/*
 * Table model of the history report that supplies a HistoryReportAdapter bound to itself, so row
 * ids resolve through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class HistoryReportModel
  extends Report_04_1_TM
{
  final HistoryReportPanel owner;
  
  HistoryReportModel(HistoryReportPanel owner)
  {
    this.owner = owner;
    super();
  }
  
  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    return new HistoryReportAdapter(this);
  }
}
