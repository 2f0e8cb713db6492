/*
 * Answers the report adapter's lookups for devices, device groups, device info and catalog entries
 * from the monitor's in-memory registries. Each lookup converts the object it finds to its broker
 * form and returns null for an unknown id. Device info is looked up for a date, and the
 * vehicle-group lookup goes through the vehicle's group id.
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

@SuppressWarnings("Duplicates")
class Report091ReportAdapter extends ReportAdapterDefault {

	final Report091Model model;

	Report091ReportAdapter(Report091Model model) {
		this.model = model;
	}

	@Override
	public BDevice getDeviceById(int deviceId) {
		Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
		return device != null ? device.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int date) {
		// A positive date is decoded with CommonUtils.decodeDate, while zero or a negative value
		// falls back to the panel's dateFrom. So date 0 gives device info as of the report's
		// start.
		return model.panel.getMonitor().getDevices().getDeviceInfo(deviceId, date > 0 ? CommonUtils.decodeDate(date) : model.panel.dateFrom);
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		DeviceGroup deviceGroup = null;
		Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
		if (device != null) {
			if (device.getDeviceGroupLink() != null) {
				// Returns null for a missing device, for a device with no group link, and for an
				// unknown group id.
				deviceGroup = model.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
			}
		}
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}

	@Override
	public BCatalogCompany getCatalogCompanyById(int catalogCompanyId) {
		// Companies, departments and vehicles come from the monitor's catalog data and are
		// converted with toBroker.
		CatalogCompany catalogCompany = model.panel.getMonitor().getCatalogData().getCompany(catalogCompanyId);
		return catalogCompany != null ? catalogCompany.toBroker() : null;
	}

	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int catalogDepartmentId) {
		CatalogDepartment department = model.panel.getMonitor().getCatalogData().getDepartment(catalogDepartmentId);
		return department != null ? department.toBroker() : null;
	}

	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
		CatalogVehicle catalogVehicle = model.panel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
		// The group is looked up only when the vehicle exists, and a vehicle whose group id is
		// unknown also yields null.
		CatalogVehicleGroup catalogVehicleGroup = catalogVehicle != null ?
				model.panel.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId) : null;
		return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
	}

	@Override
	public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId) {
		CatalogVehicle catalogVehicle = model.panel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
		return catalogVehicle != null ? catalogVehicle.toBroker() : null;
	}
}
