/*
 * Table model for the report whose adapter resolves row ids through the owning panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report_07_61_TableModel extends Report_07_61_TM{
  final Report_07_61_Panel panel;
  
  Report_07_61_TableModel(Report_07_61_Panel panel)
  {
    // Set before super() so the field is in place if the superclass constructor asks for the
    // adapter.
    this.panel = panel;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    // The adapter keeps this model and reads its panel on each lookup.
    return new Report_07_61_Adapter(this);
  }
}
