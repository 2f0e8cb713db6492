/*
 * Resolves device, device-group and catalog ids for the Report06 table model by querying the
 * monitor that belongs to the model's panel. Each lookup returns the broker-side form of the
 * record, or null when the id is not found. Because of that, the report code can pass through
 * unknown ids without an exception.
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

class Report06Adapter extends ReportAdapterDefault {
    final Report06TableModel model;

    Report06Adapter(Report06TableModel model) {
        this.model = model;
        super();
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        // A group is found in two steps: device, then its group link, then the group record. A
        // missing device, link or group at any step gives null.
        DeviceGroup group = null;
        Device device = this.model.panel.getMonitor().getDevices().getDevice(deviceId);
        if(device != null && device.getDeviceGroupLink() != null) {
            group = this.model.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
        }

        return group != null?group.getBDeviceGroup():null;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int encodedDate) {
        // An encoded date of zero or less means "no date", so device info is taken for the panel's
        // dateFrom. For example, 0 uses the start of the report period.
        return this.model.panel.getMonitor().getDevices().getDeviceInfo(deviceId, encodedDate > 0?CommonUtils.decodeDate(encodedDate):this.model.panel.dateFrom);
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        Device device = this.model.panel.getMonitor().getDevices().getDevice(deviceId);
        return device != null?device.getRecord().getBDevice():null;
    }

    @Override
    public BCatalogCompany getCatalogCompanyById(int id) {
        // Each catalog lookup below follows the same pattern: a null from the catalog gives null,
        // otherwise the record is converted with toBroker().
        CatalogCompany company = this.model.panel.getMonitor().getCatalogData().getCompany(id);
        return company != null?company.toBroker():null;
    }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int id) {
        CatalogDepartment department = this.model.panel.getMonitor().getCatalogData().getDepartment(id);
        return department != null?department.toBroker():null;
    }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupById(int id) {
        CatalogVehicleGroup vehicleGroup = this.model.panel.getMonitor().getCatalogData().getVehicleGroup(id);
        return vehicleGroup != null?vehicleGroup.toBroker():null;
    }

    @Override
    public BCatalogVehicle getCatalogVehicleById(int id) {
        CatalogVehicle vehicle = this.model.panel.getMonitor().getCatalogData().getVehicle(id);
        return vehicle != null?vehicle.toBroker():null;
    }
}
