/*
 * Answers the report engine's lookups of devices, device info, device groups and catalog entries.
 * It reads the monitor's device and catalog data through the owning table model's panel and
 * converts each object it finds to its broker form. When an id is not found, a lookup returns null
 * rather than throwing. The vehicle-group lookup also returns null when either the vehicle or its
 * group is missing.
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

class ReportDataAdapter4 extends ReportAdapterDefault
{
	/**
	 * Gives access to the monitor and to the panel's start date; every lookup goes through
	 * owner.owningPanel, so it must be set before any method is called.
	 */
	final Report3204TableModel owner;

	ReportDataAdapter4(Report3204TableModel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public BDevice getDeviceById(int deviceId)
	{
		Device cmpObj = owner.owningPanel.getMonitor()
				.getDevices().getDevice(deviceId);
		return cmpObj != null? cmpObj.getRecord()
				.getBDevice(): null;
	}
	
	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int deviceInfoDate)
	{
		// A positive deviceInfoDate is an encoded date that CommonUtils decodes; zero or a
		// negative value falls back to the panel's dateFrom, so device info is then taken as of
		// the report start.
		return owner.owningPanel.getMonitor()
				.getDevices().getDeviceInfo(deviceId,
						(deviceInfoDate > 0? 
								CommonUtils.decodeDate(deviceInfoDate)
								: owner.owningPanel.dateFrom));
	}
	
	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
	{
		DeviceGroup cmpObj = null;
		Device dev = owner.owningPanel.getMonitor().getDevices().getDevice(deviceId);
		// A device with no group link yields null without a group lookup.
		if(dev != null && dev.getDeviceGroupLink() != null)
			cmpObj = owner.owningPanel.getMonitor()
				.getDevices().getGroup(dev.getDeviceGroupLink().deviceGroupId);
		return cmpObj != null? cmpObj.getBDeviceGroup(): null;
	}
	
	@Override
	public BCatalogCompany getCatalogCompanyById(int catalogCompanyId)
	{
		CatalogCompany cmpObj = owner.owningPanel.getMonitor()
				.getCatalogData().getCompany(catalogCompanyId);
		return cmpObj != null? cmpObj.toBroker(): null;
	}
	
	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogCompanyDepartmentId)
	{
		CatalogDepartment cmpObj = owner.owningPanel.getMonitor()
				.getCatalogData().getDepartment(catalogCompanyDepartmentId);
		return cmpObj != null? cmpObj.toBroker(): null;
	}
	
	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId)
	{
		CatalogVehicle cmpObj = owner.owningPanel.getMonitor()
				.getCatalogData().getVehicle(catalogVehicleId);
		// Two-step lookup: the vehicle's catalogVehicleGroupId selects the group, and a missing
		// vehicle short-circuits straight to null.
		CatalogVehicleGroup vehGrp = cmpObj != null? owner.owningPanel.getMonitor()
				.getCatalogData().getVehicleGroup(cmpObj.catalogVehicleGroupId): null;
		return vehGrp != null? vehGrp.toBroker(): null;
	}
	
	@Override
	public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId)
	{
		CatalogVehicle cmpObj = owner.owningPanel.getMonitor()
				.getCatalogData().getVehicle(catalogVehicleId);
		return cmpObj != null? cmpObj.toBroker(): null;
	}
	
}
