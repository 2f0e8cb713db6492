/*
 * Report20Panel variant tied to a Report07_31Context owner, set before the base constructor runs;
 * after creating components it reassigns the owner's dataSource field.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class Report20PanelInContext extends Report20Panel {

   final Report07_31Context owner;

   Report20PanelInContext(Report07_31Context refEditForm, MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
      owner = refEditForm;
      super(monitor, parent);
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      owner.dataSource = owner.dataSource;
   }
}
