/*
 * Table model whose report adapter resolves driver ids through the monitor of its owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26TableModel extends Report_26_2_TM {

  final Report26_2Panel owner;

  Report26TableModel(Report26_2Panel owner) {
    this.owner = owner;
    super();
  }

  protected ReportAdapter instanceReportAdapter() {
    return new Report26Adapter(this);
  }
}
