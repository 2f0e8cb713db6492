/*
 * Report07_01Panel subclass bound to a Report07_31Context, which is stored before the superclass
 * constructor runs so overridden hooks can reach it.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class ReportVariantB extends Report07_01Panel
{
  Report07_31Context owner;
  
  ReportVariantB( Report07_31Context owner, MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel )
  {
    this.owner = owner;
    super(monitor, tabbedPanel);
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    owner.dataSource = owner.dataSource;
  }
}
