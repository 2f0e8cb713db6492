/*
 * Report_07_60_Panel variant holding a Report07_31Context owner, set before the base constructor
 * runs; once its components exist it reassigns the owner's dataSource field.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class Report_07_60_PanelInContext extends Report_07_60_Panel {

   final Report07_31Context owner;

   Report_07_60_PanelInContext(Report07_31Context reference, MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
      owner = reference;
      super(monitor, parent);
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      owner.dataSource = owner.dataSource;
   }
}
