/*
 * Resolves the ids found in report rows into broker objects by reading the monitor's live device,
 * catalog and agro caches. Every lookup goes through the owning table model to its panel and then
 * to the panel's monitor. Where a result is returned, the cached object is first converted to its
 * broker form with getBDevice, getBDeviceGroup, getBrokerSensor or toBroker. An id that is missing
 * from the cache yields null instead of an exception.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;

class Report30Adapter extends ReportAdapterDefault {
    /**
     * The owning model, set once in the constructor. Each lookup reads the monitor and the report
     * start date through its panel.
     */
    final Report30TableModel model;

    Report30Adapter(Report30TableModel report30TableModel) {
        this.model = report30TableModel;
    }


    @Override
    public BDevice getDeviceById(int deviceId) {
        // An unknown device id gives null. A known id returns the broker record behind the cached
        // device.
        Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
        return device != null ? device.getRecord().getBDevice() : null;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int dTime) {
        // A positive dTime is decoded to a date. Zero or a negative value falls back to the
        // panel's report start, so dTime 0 asks for the device info as of dateFrom.
        return model.panel.getMonitor().getDevices().getDeviceInfo(deviceId, dTime > 0 ? CommonUtils.decodeDate(dTime) : model.panel.dateFrom);
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        DeviceGroup dg = null;
        Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
        // The group is fetched only when the device exists and has a group link. A link that
        // points at a group absent from the cache also ends in null.
        if (device != null && device.getDeviceGroupLink() != null)
            dg = model.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
        return dg != null ? dg.getBDeviceGroup() : null;
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int deviceId, String name) {
        DeviceSensor deviceSensor = model.panel.getMonitor().getDevices().getSensorByName(deviceId, name);
        return deviceSensor != null ? deviceSensor.getBrokerSensor() : null;
    }

    @Override
    public BCatalogCompany getCatalogCompanyById(int companyId) {
        CatalogCompany cc = model.panel.getMonitor().getCatalogData().getCompany(companyId);
        return cc != null ? cc.toBroker() : null;
    }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int departmentId) {
        CatalogDepartment cd = model.panel.getMonitor().getCatalogData().getDepartment(departmentId);
        return cd != null ? cd.toBroker() : null;
    }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId) {
        CatalogVehicle id = model.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
        // This is a two-step lookup: first the vehicle, then its group by catalogVehicleGroupId. A
        // missing vehicle skips the second lookup, and a missing group gives null as well.
        CatalogVehicleGroup d = id != null ? model.panel.getMonitor().getCatalogData().getVehicleGroup(id.catalogVehicleGroupId) : null;
        return d != null ? d.toBroker() : null;
    }

    @Override
    public BCatalogVehicle getCatalogVehicleById(int vehicleId) {
        CatalogVehicle id = model.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
        return id != null ? id.toBroker() : null;
    }

    @Override
    public BCatalogDriver getCatalogDriverByRFID(String rfid) {
        // Matches on the RFID string through the catalog's driver search. No match gives null.
        CatalogDriver id = model.panel.getMonitor().getCatalogData().findDriverByRfid(rfid);
        return id != null ? id.toBroker() : null;
    }

    @Override
    public BAgroEquipmentGroup getAgroEquipmentGroupById(int agroEquipmentGroupId) {
        AgroEquipmentGroup d = model.panel.getMonitor().getAgroData().getEquipmentGroup(agroEquipmentGroupId);
        return d != null ? d.toBroker() : null;
    }

    @Override
    public String getAgroEquipmentGroupFullName(int agroEquipmentGroupId) {
        // Unlike the other lookups, this passes the agro cache's answer straight through, with no
        // null check or conversion.
        return model.panel.getMonitor().getAgroData().getAgroEquipmentGroupFullName(agroEquipmentGroupId);
    }

    @Override
    public BAgroEquipment getAgroEquipmentById(int agroEquipmentId) {
        AgroEquipment d = model.panel.getMonitor().getAgroData().getEquipment(agroEquipmentId);
        return d != null ? d.toBroker() : null;
    }


}
