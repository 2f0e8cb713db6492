/*
 * Provides by-id lookups of zone profiles, zones and catalog companies for the 32_15 report model.
 * It reaches the monitor through the owning model and its panel. Each method converts a found
 * object to its broker form and returns null when nothing matches the id.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.catalog.CatalogCompany;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report3215ReportAdapter extends ReportAdapterDefault {
	Report3215ReportAdapter(Report3215TableModel owningModel) {
		this.owningModel = owningModel;
	}

	final Report3215TableModel owningModel;
	
	@Override
	public BZonesProfile getZonesProfileById(int id)
	{
		// This depends on owningModel.owningPanel being set, which Report3215TableModel does in
		// its constructor.
		ZonesProfile zonesProfile = owningModel.owningPanel.getMonitor().getZonesManager().getProfile(id);
		return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
	}
	
	@Override
	public BZone getZoneById(int id)
	{
		Zone zone = owningModel.owningPanel.getMonitor().getZonesManager().getZone(id);
		return zone != null ? zone.getBrokerZone() : null;
	}
	
	@Override
	public BCatalogCompany getCatalogCompanyById(int id)
	{
		CatalogCompany company = owningModel.owningPanel.getMonitor().getCatalogData().getCompany(id);
		return company != null ? company.toBroker() : null;
	}
	
}
