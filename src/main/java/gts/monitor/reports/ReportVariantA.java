/*
 * Report_22Panel subclass bound to a Report07_31Context; after the superclass builds its
 * components, its dataSource is replaced with the context's.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class ReportVariantA extends Report_22Panel
{
  Report07_31Context owner;
  
  ReportVariantA( Report07_31Context owner, MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel )
  {
    this.owner = owner;
    super(monitor, tabbedPanel);
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    dataSource = owner.dataSource;
  }
}
