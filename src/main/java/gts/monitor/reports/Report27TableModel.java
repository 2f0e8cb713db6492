/*
 * Fuel report table model whose ReportAdapter27 reaches the owning panel's monitor and fuel
 * catalog.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report27TableModel extends Report_27_TM {

  final Report27Panel owner;
  
  Report27TableModel(Report27Panel owner) {
    this.owner = owner;
    super();
  }

  protected ReportAdapter instanceReportAdapter() {
    return new ReportAdapter27(this);
  }
}
