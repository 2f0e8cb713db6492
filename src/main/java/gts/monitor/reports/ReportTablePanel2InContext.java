/*
 * ReportTablePanel2 variant bound to a Report07_31Context owner, set before the base constructor
 * runs; after creating components it reassigns the owner's dataSource field.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class ReportTablePanel2InContext extends ReportTablePanel2 {

   final Report07_31Context owner;

   ReportTablePanel2InContext(Report07_31Context reference, MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
      owner = reference;
      super(monitor, parent);
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      owner.dataSource = owner.dataSource;
   }
}
