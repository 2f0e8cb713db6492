/*
 * Table model for the 32_01 panel; its report adapter is a Report32_01Adapter bound to this model.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_01Model extends Report_32_01_TM {

  final Report32_01Panel owner;

  Report32_01Model(Report32_01Panel owner) {
    // Set before super() so an adapter made during superclass construction can already reach the
    // panel.
    this.owner = owner;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter() {
    return new Report32_01Adapter(this);
  }
}
