/*
 * Table model of the zones report that supplies a ZonesReportAdapter bound to itself, so zone ids
 * resolve through the owning tab.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class ZonesReportModel
  extends Report_04_0_TM
{
  final DeviceReportTab owner;
  
  ZonesReportModel(DeviceReportTab owner)
  {
    this.owner = owner;
    super();
  }
  
  @Override
  protected ReportAdapter instanceReportAdapter()
  {
    return new ZonesReportAdapter(this);
  }
}
