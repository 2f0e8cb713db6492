/*
 * Table model for the report whose adapter resolves row ids through the owning panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report_07_60_TableModel extends Report_07_60_TM{
  final Report_07_60_Panel panel;
  
  Report_07_60_TableModel(Report_07_60_Panel panel)
  {
    // Set before super() so the field is in place if the superclass constructor asks for the
    // adapter.
    this.panel = panel;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    // The adapter keeps this model and reads its panel at lookup time.
    return new Report_07_60_Adapter(this);
  }
}
