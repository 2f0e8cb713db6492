/*
 * Answers the report framework's lookups by id for agricultural report data. Each id is resolved
 * against the caches reached through the owning model's panel monitor: the device registry,
 * catalog data, agro data and zones manager. Each object lookup fetches a client-side object and,
 * when one exists, converts it to its broker form with toBroker, getBDevice, getBDeviceGroup,
 * getBrokerProfile or getBrokerZone. An unknown id yields null. Nothing is cached here, so every
 * call reads the monitor's current state.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class Report24Adapter extends ReportAdapterDefault {
	
	/**
	 * Model whose panel gives both the route to the monitor and the report's start date. It is
	 * read on every call, so the adapter follows later changes to the panel.
	 */
	private final Report24ExtendedModel owner;
	
	Report24Adapter(Report24ExtendedModel owner) { 
		super(); 
		this.owner = owner;
	}
	
	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int systemdate) {
		// A positive systemdate is decoded with CommonUtils.decodeDate. Zero or a negative value
		// falls back to the panel's dateFrom, so a row without its own date is resolved at the
		// report start.
		return owner.panel.getMonitor().getDevices().getDeviceInfo(deviceId, systemdate > 0 ? CommonUtils.decodeDate(systemdate) : owner.panel.dateFrom);
	} 

	@Override
	public BCatalogObject getCatalogObjectById(int id) {
		// Objects are found with findObject while the other catalog lookups use get methods;
		// either way a missing item gives null instead of a broker object.
		ComboItem object = owner.panel.getMonitor().getCatalogData().findObject(id);
		return object != null ? object.toBroker() : null;			
	}
	
	@Override
	public BCatalogDriver getCatalogDriverById(int id) {
		CatalogDriver driver = owner.panel.getMonitor().getCatalogData().findDriver(id);
		return driver != null ? driver.toBroker() : null;		
	}

	@Override
	public BAgroEquipmentGroup getAgroEquipmentGroupById(int id) {
		AgroEquipmentGroup equipmentGroup = owner.panel.getMonitor().getAgroData().getEquipmentGroup(id);
		return equipmentGroup != null ? equipmentGroup.toBroker() : null;	 
	}

	@Override
	public String getAgroEquipmentGroupFullName(int equipmentGroupId) {
		// The agro data's result is returned as is, with no null check here; the work group full
		// name below works the same way.
		return owner.panel.getMonitor().getAgroData().getAgroEquipmentGroupFullName(equipmentGroupId);
	}

	@Override
	public BAgroEquipment getAgroEquipmentById(int id) {
		AgroEquipment equipment = owner.panel.getMonitor().getAgroData().getEquipment(id);
		return equipment != null ? equipment.toBroker() : null;	 
	}
	
	@Override
	public BAgroWorkGroup getAgroWorkGroupById(int id) {
		AgroWorkGroup workGroup = owner.panel.getMonitor().getAgroData().getWorkGroup(id);
		return workGroup != null ? workGroup.toBroker() : null;	
	}
	
	@Override
	public String getAgroWorkGroupFullName(int workGroupId) {
		return owner.panel.getMonitor().getAgroData().getAgroWorkGroupFullName(workGroupId);
	}

	@Override
	public BAgroWorkType getAgroWorkTypeById(int id) {
		AgroWorkType workType = owner.panel.getMonitor().getAgroData().getWorkType(id);
		return workType != null ? workType.toBroker() : null;	 
	}

	@Override
	public BAgroCrop getAgroCropById(int id) {
		CatalogRecord crop = owner.panel.getMonitor().getAgroData().getCrop(id);
		return crop != null ? crop.toBroker() : null;	 
	}

	@Override
	public BDevice getDeviceById(int id) {
		Device device = owner.panel.getMonitor().getDevices().getDevice(id);
		// The broker device is taken from the device's record, not from the device itself.
		return device != null ? device.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		// Resolved in two lookups, the device and then its group link. The result is null if the
		// device is unknown, has no group link, or the linked group id is not in the registry.
		DeviceGroup deviceGroup = null;
		Device device = owner.panel.getMonitor().getDevices().getDevice(deviceId);
		if (device != null && device.getDeviceGroupLink() != null) {
			deviceGroup = owner.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
		}
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}
	
	@Override
	public BCatalogCompany getCatalogCompanyById(int id) {
		CatalogCompany company = owner.panel.getMonitor().getCatalogData().getCompany(id);
		return company != null ? company.toBroker() : null;
	}
	
	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int id) {
		CatalogDepartment department = owner.panel.getMonitor().getCatalogData().getDepartment(id);
		return department != null ? department.toBroker() : null;
	}

	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
		// Resolved in two steps through the vehicle's catalogVehicleGroupId; null when either the
		// vehicle or its group is missing.
		CatalogVehicleGroup vehicleGroup = null;
		CatalogVehicle vehicle = owner.panel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
		if (vehicle != null) {
			vehicleGroup = owner.panel.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
		}			
		return vehicleGroup != null ? vehicleGroup.toBroker() : null;
	}

	@Override
	public BCatalogVehicle getCatalogVehicleById(int id) {
		CatalogVehicle vehicle = owner.panel.getMonitor().getCatalogData().getVehicle(id);
		return vehicle != null ? vehicle.toBroker() : null;
	}

	@Override
	public BZonesProfile getZonesProfileById(int id) {
		// Profiles and zones come from the zones manager and convert through their own broker
		// getters rather than toBroker.
		ZonesProfile zonesProfile = owner.panel.getMonitor().getZonesManager().getProfile(id);
		return zonesProfile != null ? zonesProfile.getBrokerProfile() : null;
	}

	@Override
	public BZone getZoneById(int id) {
		Zone zone = owner.panel.getMonitor().getZonesManager().getZone(id);
		return zone != null ? zone.getBrokerZone() : null;
	}

}
