/*
 * Report adapter that resolves the report model's requests for devices, device groups, catalog
 * companies, departments, vehicles, vehicle groups and agro equipment from the monitor's cached
 * data. Every lookup goes from this adapter to its table model, then to the owning panel and its
 * monitor, and turns a found cache object into its broker form; when nothing is found it returns
 * null rather than throwing.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report29_1ReportAdapter extends ReportAdapterDefault {
	/**
	 * Table model served by this adapter; owner.owner is the panel that provides the monitor and
	 * the report's dateFrom.
	 */
	final Report29_1TableModel owner;

	Report29_1ReportAdapter(Report29_1TableModel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public BDevice getDeviceById(int deviceId) {
		Device d = owner.owner.getMonitor().getDevices().getDevice(deviceId);
		return d != null ? d.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int date) {
		// A positive encoded date is decoded; zero or a negative value uses the panel's dateFrom
		// instead, e.g. date 0 yields the device info as of dateFrom.
		return owner.owner.getMonitor().getDevices().getDeviceInfo(deviceId,
				date > 0 ? CommonUtils.decodeDate(date) : owner.owner.dateFrom);
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		DeviceGroup dg = null;
		Device d = owner.owner.getMonitor().getDevices().getDevice(deviceId);
		// Returns null when the device is unknown, lacks a group link, or its linked group id is
		// missing from the device cache.
		if (d != null && d.getDeviceGroupLink() != null) {
			dg = owner.owner.getMonitor().getDevices().getGroup(d.getDeviceGroupLink().deviceGroupId);
		}
		return dg != null ? dg.getBDeviceGroup() : null;
	}

	@Override
	public BCatalogCompany getCatalogCompanyById(int companyId) {
		CatalogCompany c = owner.owner.getMonitor().getCatalogData().getCompany(companyId);
		return c != null ? c.toBroker() : null;
	}

	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartmentId) {
		CatalogDepartment d = owner.owner.getMonitor().getCatalogData().getDepartment(companyDepartmentId);
		return d != null ? d.toBroker() : null;
	}

	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
		CatalogVehicle v = owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
		// The vehicle is looked up first, then the group given by its catalogVehicleGroupId; with
		// no vehicle the group lookup is skipped.
		CatalogVehicleGroup g = v != null ? owner.owner.getMonitor().getCatalogData().getVehicleGroup(v.catalogVehicleGroupId) : null;
		return g != null ? g.toBroker() : null;
	}

	@Override
	public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId) {
		CatalogVehicle v = owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
		return v != null ? v.toBroker() : null;
	}

	@Override
	public BAgroEquipmentGroup getAgroEquipmentGroupById(int agroEquipmentGroupId) {
		AgroEquipmentGroup g = owner.owner.getMonitor().getAgroData().getEquipmentGroup(agroEquipmentGroupId);
		return g != null ? g.toBroker() : null;
	}

	@Override
	public String getAgroEquipmentGroupFullName(int agroEquipmentGroupId) {
		// Hands back whatever the agro data returns; a plain name needs no broker conversion.
		return owner.owner.getMonitor().getAgroData().getAgroEquipmentGroupFullName(agroEquipmentGroupId);
	}

	@Override
	public BAgroEquipment getAgroEquipmentById(int agroEquipmentId) {
		AgroEquipment e = owner.owner.getMonitor().getAgroData().getEquipment(agroEquipmentId);
		return e != null ? e.toBroker() : null;
	}
}
