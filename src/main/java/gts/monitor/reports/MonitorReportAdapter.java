/*
 * Resolves the ids found in report rows into broker objects for the report table model. Every
 * lookup goes through context.owner's monitor to its device, agro, catalog or zone store, then
 * converts the cached entry with its broker-conversion method. A miss at any step returns null
 * instead of throwing. Full-name queries for equipment and work groups pass straight through as
 * strings.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class MonitorReportAdapter extends ReportAdapterDefault {

    /**
     * Table model whose owner panel supplies both the monitor and the fallback start date.
     */
    final Report25TableModel context;

    MonitorReportAdapter(Report25TableModel context) {
        super();

        this.context = context;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int dateTime) {
        // A positive dateTime is decoded from its encoded form; zero or less means the report's
        // own start date, so dateTime 0 asks for the info valid at context.owner.dateFrom.
        return context.owner
                .getMonitor()
                .getDevices()
                .getDeviceInfo(deviceId, dateTime > 0 ? CommonUtils.decodeDate(dateTime) : context.owner.dateFrom);
    }

    @Override
    public BAgroEquipmentGroup getAgroEquipmentGroupById(int equipmentGroupId) {
        // Pattern for the single-id lookups below: fetch the cached entry, convert it only when
        // found, otherwise return null.
        AgroEquipmentGroup e = context.owner.getMonitor().getAgroData().getEquipmentGroup(equipmentGroupId);
        return e != null ? e.toBroker() : null;
    }

    @Override
    public String getAgroEquipmentGroupFullName(int equipmentGroupId) {
        return context.owner.getMonitor().getAgroData().getAgroEquipmentGroupFullName(equipmentGroupId);
    }

    @Override
    public BAgroEquipment getAgroEquipmentById(int equipmentId) {
        AgroEquipment e = context.owner.getMonitor().getAgroData().getEquipment(equipmentId);
        return e != null ? e.toBroker() : null;
    }

    @Override
    public BAgroWorkGroup getAgroWorkGroupById(int workGroupId) {
        AgroWorkGroup e = context.owner.getMonitor().getAgroData().getWorkGroup(workGroupId);
        return e != null ? e.toBroker() : null;
    }

    @Override
    public String getAgroWorkGroupFullName(int workGroupId) {
        return context.owner.getMonitor().getAgroData().getAgroWorkGroupFullName(workGroupId);
    }

    @Override
    public BAgroWorkType getAgroWorkTypeById(int workTypeId) {
        AgroWorkType e = context.owner.getMonitor().getAgroData().getWorkType(workTypeId);
        return e != null ? e.toBroker() : null;
    }

    @Override
    public BAgroCrop getAgroCropById(int cropId) {
        CatalogRecord c = context.owner.getMonitor().getAgroData().getCrop(cropId);
        return c != null ? c.toBroker() : null;
    }

    @Override
    public gts.broker.devices.BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        // Lookup runs from device to its group link to the group by the link's id; a missing
        // device, a device with no link, or an unknown group id each yield null.
        DeviceGroup deviceGroup = null;
        Device device = context.owner.getMonitor().getDevices().getDevice(deviceId);

        if (device != null && device.getDeviceGroupLink() != null)
            deviceGroup = context.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);

        return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        // Uses the same getRecord().getBDevice() path as LoaderReportAdapter, so both adapters
        // convert a device the same way.
        Device e = context.owner.getMonitor().getDevices().getDevice(deviceId);
        return e != null ? e.getRecord().getBDevice() : null;
    }

    @Override
    public BCatalogDriver getCatalogDriverById(int driverId) {
        // Drivers are found by id here, whereas LoaderReportAdapter looks them up by RFID.
        CatalogDriver d = context.owner.getMonitor().getCatalogData().findDriver(driverId);
        return d != null ? d.toBroker() : null;
    }

    @Override
    public BCatalogCompany getCatalogCompanyById(int companyId) {
        CatalogCompany c = context.owner.getMonitor().getCatalogData().getCompany(companyId);
        return c != null ? c.toBroker() : null;
    }

    @Override
    public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartment) {
        // The department id alone is enough; no company is consulted.
        CatalogDepartment d = context.owner.getMonitor().getCatalogData().getDepartment(companyDepartment);
        return d != null ? d.toBroker() : null;
    }

    @Override
    public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
        // The vehicle is resolved first so its catalogVehicleGroupId can be read; if either the
        // vehicle or its group is missing, the result is null.
        CatalogVehicle v = context.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
        CatalogVehicleGroup g = v != null ? context.owner.getMonitor()
                .getCatalogData()
                .getVehicleGroup(v.catalogVehicleGroupId) : null;
        return g != null ? g.toBroker() : null;
    }

    @Override
    public BCatalogVehicle getCatalogVehicleById(int catalogVehicleId) {
        CatalogVehicle v = context.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
        return v != null ? v.toBroker() : null;
    }

    @Override
    public BZonesProfile getZonesProfileById(int zonesProfileId) {
        ZonesProfile z = context.owner.getMonitor().getZonesManager().getProfile(zonesProfileId);
        return z != null ? z.getBrokerProfile() : null;
    }

    @Override
    public BZone getZoneById(int zoneId) {
        Zone z = context.owner.getMonitor().getZonesManager().getZone(zoneId);
        return z != null ? z.getBrokerZone() : null;
    }

}
