/*
 * Answers the lookups of the report adapter: it resolves device, device-group and catalog ids
 * through the monitor reached via owner.panel and returns the matching broker-side objects. Each
 * method returns null when an id, or a link along the way, cannot be resolved.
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
import gts.common.report.ReportAdapterDefault;

class ReportAdapterImpl extends ReportAdapterDefault {

    /**
     * The monitor is read through owner.panel on every call, so the lookups reflect the monitor's
     * data at the time of the call.
     */
    final Report26_5Model owner;

    ReportAdapterImpl(Report26_5Model owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {

        // The group is reached through the device's group link; it stays null if the device is
        // unknown, the link is null or the group id is not found.
        gts.common.device.DeviceGroup group = null;

        Device device = owner.panel.getMonitor().getDevices().getDevice(deviceId);
        if (device != null && device.getDeviceGroupLink() != null) {
            group = owner.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
        }
        return (group != null ? group.getBDeviceGroup() : null);
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        Device device = owner.panel.getMonitor().getDevices().getDevice(deviceId);
        return (device != null ? device.getRecord().getBDevice() : null);
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int dateCode) {
        // A positive dateCode is decoded with CommonUtils.decodeDate; 0 or a negative value falls
        // back to the panel's dateFrom. For example, dateCode 0 looks up the info as of
        // panel.dateFrom.
        return owner.panel.getMonitor().getDevices().getDeviceInfo(
                deviceId, (dateCode > 0 ? CommonUtils.decodeDate(dateCode) : owner.panel.dateFrom));
    }

    @Override
    public BCatalogCompany getCatalogCompanyById(int companyId) {
        CatalogCompany company = owner.panel.getMonitor().getCatalogData().getCompany(companyId);
        return (company != null ? company.toBroker() : null);
    }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int departmentId) {
        CatalogDepartment department = owner.panel.getMonitor().getCatalogData().getDepartment(departmentId);
        return (department != null ? department.toBroker() : null);
    }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId) {

        // Two steps: the vehicle is found first, then its catalogVehicleGroupId is used to look up
        // the group. A missing vehicle or a missing group both yield null.
        CatalogVehicleGroup vehicleGroup = null;

        CatalogVehicle vehicle = owner.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
        if (vehicle != null) {
            vehicleGroup = owner.panel.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
        }
        return (vehicleGroup != null ? vehicleGroup.toBroker() : null);
    }

    @Override
    public BCatalogVehicle getCatalogVehicleById(int vehicleId) {
        CatalogVehicle vehicle = owner.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
        return (vehicle != null ? vehicle.toBroker() : null);
    }
}
