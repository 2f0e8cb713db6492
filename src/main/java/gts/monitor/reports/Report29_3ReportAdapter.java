/*
 * Turns ids found in report rows into broker records by looking them up in the caches of the
 * monitor that owns the panel, reached through tableModel.panel.getMonitor(). Each lookup returns
 * null when the cached object is missing. The group lookups take two steps: first the device or
 * vehicle, then the group it links to. The panel is read on every call, so the model's panel must
 * be set before any lookup runs.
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

class Report29_3ReportAdapter extends ReportAdapterDefault {

	final Report29_3TableModel tableModel;

	Report29_3ReportAdapter(Report29_3TableModel tableModel) {
		super();
		this.tableModel = tableModel;
	}

	@Override
	public BDevice getDeviceById(int id) {
		Device o = tableModel.panel.getMonitor().getDevices().getDevice(id);
		// Unwraps the cached device's record into its broker form; an id that is not cached gives
		// null.
		return (o != null) ? o.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int date) {
		// A positive date is decoded with CommonUtils.decodeDate. Zero or a negative date falls
		// back to the panel's dateFrom, so rows without a date of their own are resolved at that
		// date.
		return tableModel.panel.getMonitor().getDevices()
				.getDeviceInfo(deviceId, date > 0 ? CommonUtils.decodeDate(date) : tableModel.panel.dateFrom);
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		DeviceGroup oDeviceGroup = null;
		Device oDevice = tableModel.panel.getMonitor().getDevices().getDevice(deviceId);
		// An unknown device, or a device without a group link, yields null without any group
		// lookup.
		if (oDevice != null && oDevice.getDeviceGroupLink() != null) {
			oDeviceGroup = tableModel.panel.getMonitor().getDevices().getGroup(oDevice.getDeviceGroupLink().deviceGroupId);
		}
		return oDeviceGroup != null ? oDeviceGroup.getBDeviceGroup() : null;
	}

	@Override
	public BCatalogCompany getCatalogCompanyById(int id) {
		CatalogCompany oCompany = tableModel.panel.getMonitor().getCatalogData().getCompany(id);
		// Company and department lookups convert the cached catalog entry with toBroker, or give
		// null when the id is absent.
		return oCompany != null?oCompany.toBroker():null;
	}

	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int id) {
		CatalogDepartment oDepartment = tableModel.panel.getMonitor().getCatalogData().getDepartment(id);
		return oDepartment != null?oDepartment.toBroker():null;
	}

	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int id) {
		CatalogVehicle oCatalogVehicle = tableModel.panel.getMonitor().getCatalogData().getVehicle(id);
		// The vehicle's catalogVehicleGroupId selects the group. An unknown vehicle skips the
		// second lookup and returns null.
		CatalogVehicleGroup oCatalogVehicleGroup =
				(oCatalogVehicle != null) ?
						tableModel.panel.getMonitor().getCatalogData().getVehicleGroup(oCatalogVehicle.catalogVehicleGroupId) :
							null;
		return (oCatalogVehicleGroup != null) ? oCatalogVehicleGroup.toBroker() : null;
	}

	@Override
	public BCatalogVehicle getCatalogVehicleById(int id) {
		CatalogVehicle oCatalogVehicle = tableModel.panel.getMonitor().getCatalogData().getVehicle(id);
		return oCatalogVehicle != null ? oCatalogVehicle.toBroker() : null;
	}

	@Override
	public BAgroEquipmentGroup getAgroEquipmentGroupById(int id) {
		AgroEquipmentGroup o = tableModel.panel.getMonitor().getAgroData().getEquipmentGroup(id);
		// Agro equipment and equipment groups follow the same pattern: look up in the agro cache,
		// then convert with toBroker or return null.
		return o != null ? o.toBroker() : null;
	}

	@Override
	public String getAgroEquipmentGroupFullName(int id) {
		// Delegates straight to the agro cache; nothing here handles a missing group.
		return tableModel.panel.getMonitor().getAgroData().getAgroEquipmentGroupFullName(id);
	}

	@Override
	public BAgroEquipment getAgroEquipmentById(int id) {
		AgroEquipment o = tableModel.panel.getMonitor().getAgroData().getEquipment(id);
		return o!=null?o.toBroker():null;
	}
}
