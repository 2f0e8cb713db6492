/*
 * Report07_32Panel variant taking a Report07_31Context as both owner and parent; owner is set
 * before the base constructor, and after components are created the owner's dataSource is
 * reassigned.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class Report07_32PanelInContext extends Report07_32Panel {

   final Report07_31Context owner;

   Report07_32PanelInContext(Report07_31Context reference, MainMonitorPanel monitor, Report07_31Context parent) {
      owner = reference;
      super(monitor, parent);
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      owner.dataSource = owner.dataSource;
   }
}
