/*
 * Table model for the 32_03 panel; its report adapter is a Report32_03Adapter bound to this model.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_03Model extends Report_32_03_TM {

  final Report32_03Panel owner;

  Report32_03Model(Report32_03Panel owner) {
    // Set before super() so an adapter made during superclass construction can already reach the
    // panel.
    this.owner = owner;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter() {
    return new Report32_03Adapter(this);
  }
}
