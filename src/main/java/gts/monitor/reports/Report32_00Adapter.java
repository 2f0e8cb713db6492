/*
 * Turns zone profile ids for the 32_00 report into broker-side profiles. It reaches the monitor's
 * zones manager through the table model's panel.
 */
package gts.monitor.reports;

import gts.broker.zones.BZonesProfile;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.ZonesProfile;

 class Report32_00Adapter extends ReportAdapterDefault {
 	
 	final Report32_00TableModel model;
 	
 	Report32_00Adapter(Report32_00TableModel model) {
 		
 		super();
 		this.model = model;
 	}
 	
 	@Override
 	public BZonesProfile getZonesProfileById(int id) {
 		ZonesProfile zonesProfile = model.panel.getMonitor().getZonesManager().getProfile(id);
 		// An unknown id gives null instead of an exception.
 		return zonesProfile!=null ? zonesProfile.getBrokerProfile() : null;
 	}
}
