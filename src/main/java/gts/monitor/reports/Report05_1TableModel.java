/*
 * Table model for Report05_0Panel that supplies a Report05_1Adapter, so report lookups read that
 * panel's monitor caches.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report05_1TableModel extends Report_05_1_TM {
   final Report05_0Panel ownerPanel;

   Report05_1TableModel(Report05_0Panel ownerPanel) {
      this.ownerPanel = ownerPanel;
      super();
   }

   protected ReportAdapter instanceReportAdapter() {
      return new Report05_1Adapter(this);
   }
}
