/*
 * Answers the report framework's lookups for devices, device groups, per-day device info and
 * catalog companies, departments, vehicles and vehicle groups. It reads the monitor's in-memory
 * device list and catalog data, reached through the owning table model's panel, and turns each
 * local record into its broker form. A lookup that finds nothing returns null instead of throwing.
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

/**
 * Customs implementation of
 * {@link gts.common.report.ReportAdapter ReportAdapter} class for report 02
 */
class ReportDataAdapter extends ReportAdapterDefault {

    /**
     * Every lookup reaches the monitor through ownerModel.ownerPanel, so the model must have its
     * panel set before any lookup runs.
     */
    final ReportTableModel ownerModel;

    ReportDataAdapter(ReportTableModel ownerModel) {
        super();
        this.ownerModel = ownerModel;
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        DeviceGroup dg = null;

        Device dx = ownerModel.ownerPanel.getMonitor().getDevices().getDevice(deviceId);

        // A group is only read from a device that has a record, so a device known by id but
        // without a record yields null.
        if (dx != null && dx.getRecord() != null) {
            dg = dx.getGroup();
        }

        return dg != null ? dg.getBDeviceGroup() : null;
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        Device dx = ownerModel.ownerPanel.getMonitor().getDevices().getDevice(deviceId);
        // The device's record is converted straight to its broker form.
        return dx != null ? dx.getRecord().getBDevice() : null;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int encodedDate) {
        // A positive encodedDate is decoded into a date; zero or a negative value falls back to
        // the panel's dateFrom. For example, encodedDate 0 asks for the device info as of the
        // start of the report period.
        return ownerModel.ownerPanel.getMonitor().getDevices().getDeviceInfo(deviceId, encodedDate > 0 ? CommonUtils.decodeDate(encodedDate) : ownerModel.ownerPanel.dateFrom);
    }

    @Override
    public BCatalogCompany getCatalogCompanyById(int cid) {
        CatalogCompany c = ownerModel.ownerPanel.getMonitor().getCatalogData().getCompany(cid);
        return c != null ? c.toBroker() : null;
    }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int cdid) {
        CatalogDepartment c = ownerModel.ownerPanel.getMonitor().getCatalogData().getDepartment(cdid);
        return c != null ? c.toBroker() : null;
    }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int cvgid) {
        // get vehicle
        CatalogVehicle cv = ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicle(cvgid);
        // This is a two-step lookup: the argument is used as a vehicle id, and the group comes
        // from that vehicle's catalogVehicleGroupId. An unknown vehicle short-circuits to null
        // without querying groups.
        CatalogVehicleGroup cvg = cv != null ? ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicleGroup(cv.catalogVehicleGroupId) : null;

        return cvg != null ? cvg.toBroker() : null;
    }

    @Override
    public BCatalogVehicle getCatalogVehicleById(int cvid) {
        CatalogVehicle c = ownerModel.ownerPanel.getMonitor().getCatalogData().getVehicle(cvid);
        return c != null ? c.toBroker() : null;
    }
}
