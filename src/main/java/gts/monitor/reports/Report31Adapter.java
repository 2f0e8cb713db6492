/*
 * Resolves ids found in report 31 rows into broker objects. Devices, their device info and their
 * device groups come from the monitor's device list, and companies, departments, vehicles and
 * vehicle groups from its catalog data. Every lookup reaches the monitor through the owning table
 * model and its panel, and a missing record at any step yields null rather than an exception.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report31Adapter extends ReportAdapterDefault {

	public BDevice getDeviceById( int deviceId) {
		Device device = 
			outerModel.outerPanel.getMonitor().getDevices().getDevice( deviceId);
		
		return device != null ?
				device.getRecord().getBDevice() :
					null;
	}
	
	/**
	 * Info is requested for the moment of the row's tracker time. A time of zero or less falls
	 * back to the panel's report start date, so trackerTime 0 asks for the state at dateFrom.
	 */
	public BDeviceInfo getDeviceInfo( int deviceId, int trackerTime) {
		return outerModel.outerPanel.getMonitor().getDevices().getDeviceInfo( 
				deviceId, 
				trackerTime > 0 ?
						CommonUtils.decodeDate( trackerTime) :
							outerModel.outerPanel.dateFrom);
	}

	/**
	 * Takes two lookups: first the device, then the group from its linked group id. A missing
	 * device, or a device whose record is null, returns null, as does a missing group.
	 */
	public BDeviceGroup getDeviceGroupByDeviceId( int deviceId) {
		Device device = 
			outerModel.outerPanel.getMonitor().getDevices().getDevice( deviceId);
		
		DeviceGroup group = null;;
		
		if ( device != null) {
			if ( device.getRecord() != null) {
				group = 
					outerModel.outerPanel.getMonitor().getDevices().getGroup( 
						( device).getDeviceGroupLink().deviceGroupId);
			}
		}
		
		return group != null ?
				group.getBDeviceGroup() :
					null;
	}

	public BCatalogCompany getCatalogCompanyById( int id) {	
		CatalogCompany company =
			outerModel.outerPanel.getMonitor().getCatalogData().getCompany( id);
		return company != null ? 
				company.toBroker() :
					null;
	}
	
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById( int id) {
		CatalogDepartment department = 
			outerModel.outerPanel.getMonitor().getCatalogData().getDepartment( id);
		return department != null ?
				department.toBroker() :
					null;
	}
	
	/**
	 * Chains a vehicle to its vehicle group through the vehicle's catalogVehicleGroupId; returns
	 * null if either record is missing.
	 */
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId( int id) {
		CatalogVehicle vehicle = 
			outerModel.outerPanel.getMonitor().getCatalogData().getVehicle( id);
		
		CatalogVehicleGroup group = 
			vehicle != null ? 
				outerModel.outerPanel.getMonitor().getCatalogData().getVehicleGroup( vehicle.catalogVehicleGroupId) :
					null;
		
		return group != null ? 
				group.toBroker() :
					null;
	}
	
	public BCatalogVehicle getCatalogVehicleById( int id) {
		CatalogVehicle vehicle = 
			outerModel.outerPanel.getMonitor().getCatalogData().getVehicle( id);
	
		return vehicle != null ?
				vehicle.toBroker() :
					null;
	}


	Report31Adapter( 
			Report31TableModel report31TableModel) {
		this.outerModel = report31TableModel;
	}

	final Report31TableModel outerModel;
}
