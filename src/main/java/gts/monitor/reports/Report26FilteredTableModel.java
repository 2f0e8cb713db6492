/*
 * Table model built with explicit header names; its report adapter resolves drivers through this
 * model's owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26FilteredTableModel extends Report_26_2_TM {

  final Report26_2Panel owner;

  Report26FilteredTableModel(Report26_2Panel owner, String[] headerNames) {
    this.owner = owner;
    super(headerNames);
  }

  protected ReportAdapter instanceReportAdapter() {
    return new Report26FilteredAdapter(this);
  }
}
