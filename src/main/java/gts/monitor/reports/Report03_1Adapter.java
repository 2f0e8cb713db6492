package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

/**
 * Resolves ids in report rows for devices, device groups, catalogs and zones through the monitor;
 * an id with no local entry yields null.
 */
class Report03_1Adapter extends ReportAdapterDefault {
	/** Report table model */
	final Report03_1Model tableModel;
	/**
	 * Create instance of the Report adapter 
	 * with used data from the table model
	 * @param tableModel report table model
	 */
	Report03_1Adapter(Report03_1Model tableModel) {
		// Only the model is kept; each lookup reads the panel and monitor through it.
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
     * Override getDeviceById.
     */
	@Override
    public BDevice getDeviceById(int id){
    	// return default
    	BDevice bDevice;
    	
    	// get object
    	Device device = tableModel.reportPanel.getMonitor().getDevices().getDevice(id);
    		
    	// if has object
		if(device!=null) {
			// convert to the broker object
			bDevice = device.getRecord().getBDevice();

		}else {
			// return no data
			bDevice = null;
		}
    	
    	// return
		return bDevice;	

    }
	/**
	 * Override getDeviceInfo
	 * by selected time or the report start date
	 */
	@Override
	public BDeviceInfo getDeviceInfo(int id, int time) {
		
		// get object
		return tableModel.reportPanel.getMonitor().getDevices().getDeviceInfo(
			// device id
			id,
			// selected date
			time > 0 ?
				// get time as date
				CommonUtils.decodeDate(
						time
				):
				tableModel.reportPanel.dateFrom
		);
	    
	}

	/**
	 * Override getDeviceGroupByDeviceId
	 */
	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId){
		// return default
    	BDeviceGroup bDeviceGroup;

    	// create default DeviceGroup
		DeviceGroup deviceGroup = null;
		
		// get usual Device from the Device Manager
		Device device =  tableModel.reportPanel.getMonitor().getDevices().getDevice(
				deviceId
		);
		
		
		// if device and its group info is not null
		if(device!=null && device.getDeviceGroupLink()!=null) {
			// get DeviceGroup
			deviceGroup =  tableModel.reportPanel.getMonitor().getDevices().getGroup(
					device.getDeviceGroupLink().deviceGroupId
			);
		}
    		
		// if has object
		if(deviceGroup!=null) {
			// convert to the broker object
			bDeviceGroup = deviceGroup.getBDeviceGroup();

		}else {
			// return no data
			bDeviceGroup = null;
		}
    	
    	// return
		return bDeviceGroup;
	}
	/**
     * Override getCatalogCompanyById.
     */
	@Override
    public BCatalogCompany getCatalogCompanyById(int id){
    	// return default
    	BCatalogCompany bCatalogCompany;
    	
    	// get object
    	CatalogCompany catalogCompany = tableModel.reportPanel.getMonitor().getCatalogData().getCompany(
    			// Id
    			id
    		);
    		
    	// if has object
		if(catalogCompany!=null) {
			// convert to the broker object
			bCatalogCompany = catalogCompany.toBroker();

		}else {
			// return no data
			bCatalogCompany = null;
		}
    	
    	// return
		return bCatalogCompany;	

    }
    /**
     * Override getCatalogCompanyDepartmentById.
     */
	@Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int id){
    	// return default
    	BCatalogCompanyDepartment bCatalogCompanyDepartment;
    	
    	// get object
    	CatalogDepartment catalogDepartment = tableModel.reportPanel.getMonitor().getCatalogData().getDepartment(
    			// Id
    			id
    		);
    		
    	// if has object
		if(catalogDepartment!=null) {
			// convert to the broker object
			bCatalogCompanyDepartment = catalogDepartment.toBroker();

		}else {
			// return no data
			bCatalogCompanyDepartment = null;
		}
    	
    	// return
		return bCatalogCompanyDepartment;	

    }
    /**
     * Override getCatalogVehicleGroupByCatalogVehicleId.
     */
	@Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int id){
    	
    	// get object
    	CatalogVehicle catalogVehicle = tableModel.reportPanel.getMonitor().getCatalogData().getVehicle(
    			// Catalog Vehicle Id
    			id
    		);
    		
    	// create null object
		CatalogVehicleGroup catalogVehicleGroup = null;
    	// if has object
		if(catalogVehicle!=null) {
			// get data
			catalogVehicleGroup = tableModel.reportPanel.getMonitor().getCatalogData().getVehicleGroup(
					catalogVehicle.catalogVehicleGroupId
				);
		}
    	
    	// return
		return catalogVehicleGroup!=null? 
				// convert to the broker object
				catalogVehicleGroup.toBroker() :
				null;

    }
	/**
	 * Override getCatalogVehicleById.
     */
	@Override
	public BCatalogVehicle getCatalogVehicleById(int id) {
    	
    	// get object
    	CatalogVehicle catalogVehicle = tableModel.reportPanel.getMonitor().getCatalogData().getVehicle(
    			// id
    			id
    		);
    		
    	// return
		return catalogVehicle!=null? 
				// convert to the broker object
				catalogVehicle.toBroker():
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
