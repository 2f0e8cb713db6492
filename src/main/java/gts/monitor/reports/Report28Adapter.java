/*
 * Resolves ids found in report 28 rows into broker objects: crops, work groups and work types come
 * from the monitor's agro data, and zones and zone profiles from its zones manager. Each lookup
 * reaches the monitor through the owning table model and its panel. A missing cache entry returns
 * null without any conversion.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report28Adapter extends ReportAdapterDefault {

	public BAgroWorkGroup getAgroWorkGroupById( int id) {
		AgroWorkGroup g = 
			outerModel.outerPanel.getMonitor().getAgroData().getWorkGroup( id);
		return g != null ?
				g.toBroker() :
					null;
	}
	
	/**
	 * Unlike the other lookups, this returns the name string straight from the agro data, with no
	 * broker conversion and no null check here.
	 */
	public String getAgroWorkGroupFullName( int workGroup) {
		return outerModel.outerPanel.getMonitor().getAgroData().getAgroWorkGroupFullName( 
				workGroup);
	}
	
	public BAgroWorkType getAgroWorkTypeById( int id) {
		AgroWorkType g = 
			outerModel.outerPanel.getMonitor().getAgroData().getWorkType( id);
		return g != null ?
				g.toBroker() :
					null;
	}

	public BAgroCrop getAgroCropById( int id) {
		CatalogRecord g = 
			outerModel.outerPanel.getMonitor().getAgroData().getCrop( id);
		return g != null ?
				g.toBroker() :
					null;
	}
	
	public BZonesProfile getZonesProfileById( int id) {
		ZonesProfile profile =
			outerModel.outerPanel.getMonitor().getZonesManager().getProfile( id);
		return profile != null ? profile.getBrokerProfile() : null;
	}
	
	public BZone getZoneById( int id) {
		Zone profile =
			outerModel.outerPanel.getMonitor().getZonesManager().getZone( id);
		return profile != null ? profile.getBrokerZone() : null;
	}

	Report28Adapter(
			Report28TableModel report28TableModel) {
		this.outerModel = report28TableModel;
	}

	/**
	 * Set once in the constructor; every lookup depends on it to reach the monitor.
	 */
	final Report28TableModel outerModel;

}
