/*
 * Table model for the 32_02 panel; its report adapter is a Report32_02Adapter bound to this model.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_02Model extends Report_32_02_TM {

  final Report32_02Panel owner;

  Report32_02Model(Report32_02Panel owner) {
    // Set before super() so an adapter made during superclass construction can already reach the
    // panel.
    this.owner = owner;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter() {
    return new Report32_02Adapter(this);
  }
}
