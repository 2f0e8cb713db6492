/*
 * Turns the ids stored in report rows into broker objects for the report model: zones and profiles
 * from the zones manager, devices and device groups from the device list, and companies,
 * departments, vehicles and vehicle groups from catalog data, all reached through the owning
 * panel's monitor. Every by-id lookup returns null when the id, or a record it passes through, is
 * not found.
 */
package gts.monitor.reports;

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
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class Report32_10Adapter extends ReportAdapterDefault
{


	final Report32_10Model model;
	
	
	Report32_10Adapter(Report32_10Model model)
	{
		super();
		this.model = model;
	}
	
	
	@Override
	public BZonesProfile getZonesProfileById(int id)
	{
		ZonesProfile o = this.model.owner.getMonitor().getZonesManager().getProfile(id);
		return o != null ? o.getBrokerProfile() : null;
	}
	@Override
	public BZone getZoneById(int id)
	{
		Zone o = this.model.owner.getMonitor().getZonesManager().getZone(id);
		return o != null ? o.getBrokerZone() : null;
	}
	
	@Override
	public BDevice getDeviceById(int id)
	{
		Device o = this.model.owner.getMonitor().getDevices().getDevice(id);
		return o != null ? o.getRecord().getBDevice() : null;
	}
	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int date)
	{
		// A positive date is decoded from its int form; 0 or a negative value falls back to the
		// panel's dateFrom, so a row without a date uses the start of the report range.
		return this.model.owner.getMonitor().getDevices().getDeviceInfo(deviceId, date > 0 ? CommonUtils.decodeDate(date) : this.model.owner.dateFrom);
	}
	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
	{
		// Two steps: find the device, then find its group by the link's deviceGroupId. A missing
		// device, or a device with no group link, gives null.
		Device device = this.model.owner.getMonitor().getDevices().getDevice(deviceId);
		DeviceGroup o = null;
		
		if(device != null && device.getDeviceGroupLink() != null)
			o = this.model.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
		
		return o != null ? o.getBDeviceGroup() : null;
	}

	@Override
	public BCatalogCompany getCatalogCompanyById(int id)
	{
		CatalogCompany o = this.model.owner.getMonitor().getCatalogData().getCompany(id);
		return o != null ? o.toBroker() : null;
	}
	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int id)
	{
		CatalogDepartment o = this.model.owner.getMonitor().getCatalogData().getDepartment(id);
		return o != null ? o.toBroker() : null;
	}
	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int id)
	{
		// Same two-step pattern: the vehicle's catalogVehicleGroupId selects the group, and null
		// carries through when either the vehicle or the group is missing.
		CatalogVehicle vehicle = this.model.owner.getMonitor().getCatalogData().getVehicle(id);
		CatalogVehicleGroup group = vehicle != null ? this.model.owner.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId) : null;
		return group != null ? group.toBroker() : null;
	}
	@Override
	public BCatalogVehicle getCatalogVehicleById(int id)
	{
		CatalogVehicle o = this.model.owner.getMonitor().getCatalogData().getVehicle(id);
		return o != null ? o.toBroker() : null;
	}
	
	
}
