/*
 * Resolves zone profiles, zones and catalog companies by id for the 32_14 report model. Each
 * lookup goes through the owning model's panel to the monitor and returns the broker form of the
 * object, or null when the monitor has no entry for that id.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.catalog.CatalogCompany;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report3214ReportAdapter extends ReportAdapterDefault {
	Report3214ReportAdapter(Report3214TableModel owningModel) {
		this.owningModel = owningModel;
	}

	final Report3214TableModel owningModel;
	
	@Override
	public BZonesProfile getZonesProfileById(int id)
	{
		// The chain runs through owningModel.owningPanel, so the model must already hold its panel
		// before any lookup runs.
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
