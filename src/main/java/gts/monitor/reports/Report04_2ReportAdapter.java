/*
 * Lets the report-04 table model turn the ids in its rows into broker records. It looks them up in
 * the monitor's device list and catalog data, which it reaches through the model's owner panel.
 * Each lookup returns null when any step finds nothing, so callers must handle missing devices,
 * groups, companies, departments and vehicles.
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

class Report04_2ReportAdapter extends ReportAdapterDefault {

	final Report04_2TableModel owner;
	
	Report04_2ReportAdapter(final Report04_2TableModel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public BDevice getDeviceById(final int id) {
		final Device device = owner.owner.getMonitor().getDevices().getDevice(id);
		return device != null ? device.getRecord().getBDevice() : null;
	}
	
	@Override
	public BDeviceInfo getDeviceInfo(final int id, final int timeZone) {
		// A positive timeZone is decoded to the date for which device info is fetched; otherwise
		// the panel's dateFrom is used.
		return owner.owner.getMonitor().getDevices().getDeviceInfo(id, 
				timeZone > 0 ? CommonUtils.decodeDate(timeZone) : owner.owner.dateFrom);
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(final int id) {
		DeviceGroup deviceGroup = null;
		Device device = owner.owner.getMonitor().getDevices().getDevice(id);
		// Two-step lookup: the device's group link supplies the group id, and a missing device or
		// a device without a link yields null.
		if (device != null && device.getDeviceGroupLink() != null) {
		    deviceGroup = owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
		}
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}
	
	@Override
	public BCatalogCompany getCatalogCompanyById(final int id) {
		final CatalogCompany catalogCompany = owner.owner.getMonitor().getCatalogData().getCompany(id);
		return catalogCompany != null ? catalogCompany.toBroker() : null;
	}
	
	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(final int id) {
		final CatalogDepartment catalogCompanyDepartment = owner.owner.getMonitor().getCatalogData().getDepartment(id);
		return catalogCompanyDepartment != null ? catalogCompanyDepartment.toBroker() : null;
	}
	
	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(final int id) {
		CatalogVehicleGroup catalogVehicleGroup = null;
		// The vehicle's catalogVehicleGroupId picks the group; an unknown vehicle yields null.
		CatalogVehicle catalogVehicle = owner.owner.getMonitor().getCatalogData().getVehicle(id);
		if (catalogVehicle != null) {
			catalogVehicleGroup = owner.owner.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId);
		}
		return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
	}
	
	@Override
	public BCatalogVehicle getCatalogVehicleById(final int id) {
		final CatalogVehicle catalogVehicle = owner.owner.getMonitor().getCatalogData().getVehicle(id);
		return catalogVehicle != null ? catalogVehicle.toBroker() : null;
	}

}
