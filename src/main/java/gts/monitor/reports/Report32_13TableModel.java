/*
 * Report 32_13 table model owned by Report32_13Panel; it gives the base model a Report32_13Adapter
 * for resolving ids.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_13TableModel extends Report_32_13_TM
{
  final Report32_13Panel owner;
  
  Report32_13TableModel(Report32_13Panel owner)
  {
    this.owner = owner;
    super();
  } // Report32_13TableModel()  

  /**
   * Passing this gives the adapter its route to the monitor through the model's panel.
   */
  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    return new Report32_13Adapter(this);
  } // instanceReportAdapter()
  
} // Report32_13TableModel
