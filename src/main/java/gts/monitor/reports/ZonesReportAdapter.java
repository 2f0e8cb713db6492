package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

/**
 * Turns zone and zone profile ids into broker objects; an unknown id gives null.
 */
class ZonesReportAdapter
  extends ReportAdapterDefault
{
  final ZonesReportModel owner;
  
  ZonesReportAdapter(ZonesReportModel paramZonesReportModel)
  {
    this.owner = paramZonesReportModel;
  }
  
  @Override
  public BZonesProfile getZonesProfileById(int paramInt)
  {
    ZonesProfile localZonesProfile = this.owner.owner.getMonitor().getZonesManager().getProfile(paramInt);
    return localZonesProfile != null ? localZonesProfile.getBrokerProfile() : null;
  }
  
  @Override
  public BZone getZoneById(int paramInt)
  {
    Zone localZone = this.owner.owner.getMonitor().getZonesManager().getZone(paramInt);
    return localZone != null ? localZone.getBrokerZone() : null;
  }
}
