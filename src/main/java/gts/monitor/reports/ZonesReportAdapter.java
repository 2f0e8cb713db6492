/*
 * Report adapter for the zones report that resolves only zone profiles and zones, through the
 * owning tab's monitor zones manager. Every other lookup keeps ReportAdapterDefault's behavior.
 */
package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class ZonesReportAdapter
  extends ReportAdapterDefault
{
  final ZonesReportModel owner;
  
  ZonesReportAdapter(ZonesReportModel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public BZonesProfile getZonesProfileById(int profileId)
  {
    ZonesProfile profile = this.owner.owner.getMonitor().getZonesManager().getProfile(profileId);
    // An unknown profile id gives null.
    return profile != null ? profile.getBrokerProfile() : null;
  }
  
  @Override
  public BZone getZoneById(int zoneId)
  {
    Zone zone = this.owner.owner.getMonitor().getZonesManager().getZone(zoneId);
    // An unknown zone id gives null.
    return zone != null ? zone.getBrokerZone() : null;
  }
}
