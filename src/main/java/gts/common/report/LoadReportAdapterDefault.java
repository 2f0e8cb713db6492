/*
 * Abstract base adapter that stores its LoaderReportDefault and gives a default for every lookup
 * method. Each default returns null, so callers must handle null and subclasses override only the
 * lookups their report needs. instanceReport from LoadReportAdapter has no body here, so concrete
 * subclasses must provide it.
 */
package gts.common.report;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;

public abstract class LoadReportAdapterDefault implements LoadReportAdapter
{
	/**
	 * Back-reference to the loader, set through the constructor or setLoaderReport; it stays null
	 * with the no-arg constructor until set.
	 */
	private LoaderReportDefault loaderReport;

	public LoadReportAdapterDefault()
	{
	}

	/**
	 * Storing the loader here does not register this adapter with it;
	 * LoaderReportDefault.setLoadReportAdapter does both sides.
	 */
	public LoadReportAdapterDefault(LoaderReportDefault loaderReport)
	{
		this.loaderReport = loaderReport;
	}

	public LoaderReportDefault getLoaderReport()
	{
		return loaderReport;
	}

	public void setLoaderReport(LoaderReportDefault loaderReport)
	{
		this.loaderReport = loaderReport;
	}

	/**
	 * The device lookups from here onward return null in this base class, meaning nothing found.
	 */
	public BDevice getDevice()
	{
		return null;
	}

	public BDevice getDeviceById(int deviceId)
	{
		return null;
	}

	public BDeviceInfo getDeviceInfo(int id, int type)
	{
		return null;
	}

	/**
	 * The string key is not examined here, so any value, including null, yields null.
	 */
	public BDevice getDeviceByAutoRFID(String autoRFID)
	{
		return null;
	}

	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
	{
		return null;
	}

	public BDeviceGroup getDeviceGroupById(int deviceGroupId)
	{
		return null;
	}

	public BDeviceSensor getDeviceSensorById(int deviceSensorId)
	{
		return null;
	}

	public BDeviceSensor getDeviceSensorByDeviceIdAndIndex(int deviceId, int index)
	{
		return null;
	}

	public BDeviceSensor getDeviceSensorByDeviceIdAndInternalNumber(int deviceId, int internalNumber)
	{
		return null;
	}

	public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int deviceId, String internalName)
	{
		return null;
	}

	/**
	 * The zone, zones-profile and counter lookups also return null until overridden.
	 */
	public BZonesProfile getZonesProfileById(int zoneGroupId)
	{
		return null;
	}

	public BZone getZoneById(int zoneId)
	{
		return null;
	}

	public BCounter getCounterById(int counterId)
	{
		return null;
	}

	/**
	 * Each route, route-zone, schedule and schedule-link lookup returns null until overridden.
	 */
	public BRoute getRouteById(int routeId)
	{
		return null;
	}

	public BRouteInfo getRouteInfo(int routeId, int type)
	{
		return null;
	}

	public BRouteZone getRouteZoneById(int routeZoneId)
	{
		return null;
	}

	public BRouteSchedule getRouteScheduleById(int routeScheduleId)
	{
		return null;
	}

	public BRouteScheduleDeviceLink getRouteScheduleDeviceLinkById(int routeScheduleDeviceLinkId)
	{
		return null;
	}

	/**
	 * The agro lookups return null, including the full-name methods, which return a null String
	 * rather than an empty one.
	 */
	public BAgroOrder getAgroOrderById(int orderId)
	{
		return null;
	}

	public BAgroEquipmentGroup getAgroEquipmentGroupById(int equipmentGroupId)
	{
		return null;
	}

	public String getAgroEquipmentGroupFullName(int equipmentGroupId)
	{
		return null;
	}

	public BAgroEquipment getAgroEquipmentById(int equipmentId)
	{
		return null;
	}

	public BAgroEquipment getAgroEquipmentByRFID(String rfId)
	{
		return null;
	}

	public BAgroWorkGroup getAgroWorkGroupById(int workGroupId)
	{
		return null;
	}

	public String getAgroWorkGroupFullName(int workGroupId)
	{
		return null;
	}

	public BAgroWorkType getAgroWorkTypeById(int workTypeId)
	{
		return null;
	}

	public BAgroCrop getAgroCropById(int cropId)
	{
		return null;
	}

	/**
	 * The catalog lookups return null, whether keyed by int id, string, RFID or serial number.
	 */
	public BCatalogSensorGroupLocale getCatalogSensorGroupLocaleById(int sensorGroupLocaleId)
	{
		return null;
	}

	public BCatalogSensorLocale getCatalogSensorLocaleById(String sensorParam)
	{
		return null;
	}

	public BCatalogCauseEvent getCatalogCauseEventById(int causeId)
	{
		return null;
	}

	public BCatalogCompany getCatalogCompanyById(int companyId)
	{
		return null;
	}

	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartmentId)
	{
		return null;
	}

	public BCatalogVehicleGroup getCatalogVehicleGroupById(int vehicleGroupId)
	{
		return null;
	}

	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId)
	{
		return null;
	}

	public BCatalogVehicle getCatalogVehicleById(int vehicleId)
	{
		return null;
	}

	public BCatalogDriver getCatalogDriverById(int driverId)
	{
		return null;
	}

	public BCatalogDriver getCatalogDriverByRFID(String rfId)
	{
		return null;
	}

	public BCatalogObject getCatalogObjectById(int id)
	{
		return null;
	}

	public BCatalogFuelStation getCatalogFuelStationById(int fuelStationId)
	{
		return null;
	}

	public BCatalogFuelTerminal getCatalogFuelTerminalById(int fuelTerminalId)
	{
		return null;
	}

	public BCatalogFuelTerminal getCatalogFuelTerminalBySerialNumber(String serialNumber)
	{
		return null;
	}

	public BCatalogFuelType getCatalogFuelTypeById(int catalogFuelTypesId)
	{
		return null;
	}

	/**
	 * Lookup by number has the same null default as lookup by id.
	 */
	public BCatalogFuelType getCatalogFuelTypeByNumber(int fuelNumber)
	{
		return null;
	}

}
