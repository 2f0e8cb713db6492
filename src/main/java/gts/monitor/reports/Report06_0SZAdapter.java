/*
 * Resolves zone-profile and zone ids to their broker forms for the zone report model. It looks
 * them up through the chart report's monitor zones manager and returns null for an unknown id.
 */
package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report06_0SZAdapter extends ReportAdapterDefault{
	final Report06_0SZModel owner;
	
	Report06_0SZAdapter(Report06_0SZModel reportModel){
		owner=reportModel;
	}
	
	@Override
	public BZonesProfile getZonesProfileById(int id) {
		// owner.owner is the ChartReport that holds the model, so lookups go through that report's
		// monitor.
		ZonesProfile zonesProfile = owner.owner.getMonitor().getZonesManager().getProfile(id);
		return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
	}

	@Override
	public BZone getZoneById(int id) {
		Zone zone = owner.owner.getMonitor().getZonesManager().getZone(id);
		return zone != null ? zone.getBrokerZone() : null;
	}

}
