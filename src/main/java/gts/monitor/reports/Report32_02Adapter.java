/*
 * Resolves zone profile ids and zone ids for the 32_02 report. Each lookup walks from the model to
 * its panel, then the monitor's zones manager, and turns the result into its broker form.
 */
package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class Report32_02Adapter extends ReportAdapterDefault
{

  final Report32_02Model owner;

  Report32_02Adapter(Report32_02Model owner)
  {
    this.owner = owner;
  }
    
  @Override
  public BZonesProfile getZonesProfileById(int id) 
  {
    ZonesProfile zonesProfile = owner.owner.getMonitor().getZonesManager().getProfile(id);
    // An unknown profile id gives null rather than calling getBrokerProfile on nothing.
    return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
  }
  
  @Override
  public BZone getZoneById(int id) 
  {
    Zone zone = owner.owner.getMonitor().getZonesManager().getZone(id);
    // Likewise, an unknown zone id gives null instead of calling getBrokerZone.
    return zone != null ? zone.getBrokerZone() : null;
  }
}
