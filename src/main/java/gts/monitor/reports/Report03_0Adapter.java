package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

/**
 * Resolves ids in report rows to broker objects from the monitor's cause-event catalog and zones
 * manager; any id with no local entry yields null.
 */
class Report03_0Adapter extends ReportAdapterDefault {
	/** Report table model */
	final Report03_0Model tableModel;
	/**
	 * Create instance of the Report adapter 
	 * with used data from the table model
	 * @param tableModel report table model
	 */
	Report03_0Adapter(Report03_0Model tableModel) {
		// Only the model is stored; every lookup goes through tableModel.reportPanel, so it must
		// not be null at lookup time.
		super();
		// assigning table model
		this.tableModel = tableModel;
	}
	/** Override getCatalogCauseEventById */
	@Override
	public BCatalogCauseEvent getCatalogCauseEventById(int id){
		// get CATALOG CAUSE EVENT data object from the id
		CatalogCauseEventEntity catalogCauseEventEntity =
					tableModel.reportPanel.getMonitor().getCatalogData().findCauseEvent(
						id
				);
		// if has correct data object, return broker catalog object
		// else return null
		return 
			catalogCauseEventEntity!=null? // id catalog data object
				catalogCauseEventEntity.toBroker() :
				null;

	}
	/**
     * Override getZonesProfileById.
     */
	@Override
    public BZonesProfile getZonesProfileById(int id){
    	
    	// get object
    	ZonesProfile ZonesProfile = tableModel.reportPanel.getMonitor().getZonesManager().getProfile(
    			// Id
    			id
    		);
    		
    	// if has zones profile object
		if(ZonesProfile!=null) {
			// return Broker object
			return ZonesProfile.getBrokerProfile();
		}
		
    	// return empty
    	return null;	

    }

	
	/**
     * Override getZoneById.
     */
	@Override
    public BZone getZoneById(int id){
    	
    	// get object
    	Zone zone = tableModel.reportPanel.getMonitor().getZonesManager().getZone(
    			// Id
    			id
    		);
    		
    	// if has zone object
		if(zone!=null) {
			// return Broker object
			return zone.getBrokerZone();
		}
		
    	// return empty
    	return null;	

    }
	

}
