/*
 * Report00 table model bound to ReportsTabPanel2; it supplies a Report00Adapter so that rows can
 * resolve their ids through the monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report00TableModel extends Report_00_TM
{
  final ReportsTabPanel2 owner;
  
  Report00TableModel(ReportsTabPanel2 owner)
  {
    this.owner = owner;
    super();
  } // Report00TableModel()  

  /**
   * Called by the base model to obtain its adapter; passing this gives the adapter the chain model
   * → panel → monitor.
   */
  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    return new Report00Adapter(this);
  } // instanceReportAdapter()
  
} // Report00TableModel
