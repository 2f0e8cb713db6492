/*
 * Resolves zone profile ids for the 32_01 report by walking from the model to its panel, then the
 * monitor's zones manager.
 */
package gts.monitor.reports;

import gts.broker.zones.BZonesProfile;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.ZonesProfile;

class Report32_01Adapter extends ReportAdapterDefault
{

  final Report32_01Model owner;

  Report32_01Adapter(Report32_01Model owner)
  {
    this.owner = owner;
  }
    
  @Override
  public BZonesProfile getZonesProfileById(int id)
  {
    ZonesProfile zonesProfile = owner.owner.getMonitor().getZonesManager().getProfile(id);
    // An unknown id gives null rather than calling getBrokerProfile on a missing profile.
    return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
  }
  
}
