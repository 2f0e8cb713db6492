/*
 * Report07_00Panel variant tied to a Report07_31Context owner, set before the base constructor
 * runs; after creating components it reassigns the owner's dataSource field.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class Report07_00PanelInContext extends Report07_00Panel {

   final Report07_31Context owner;

   Report07_00PanelInContext(Report07_31Context reference, MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
      owner = reference;
      super(monitor, parent);
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      owner.dataSource = owner.dataSource;
   }
}
