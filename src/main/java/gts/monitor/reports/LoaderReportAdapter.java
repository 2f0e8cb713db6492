/*
 * Supplies the report loader with everything it asks for during a load. Lookups by id, name or
 * RFID go to the monitor's in-memory device, zone, catalog and agro stores. Thresholds and flags
 * come from the values ReportLoader2 copied from the settings panel. Report rows and track
 * geometry are fetched from the loader report's broker, with arguments packed positionally into
 * arrays or comma-separated strings, and fuel report rows are memoised per period and device.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWork;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport06;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.report.LoaderReportDefault;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class LoaderReportAdapter extends BaseLoadReportAdapter {

    /**
     * Maps Arrays.hashCode of the fuel-report key array to the fetched BReport06 array; entries
     * are only ever added here, so one adapter reuses results for its whole lifetime.
     */
    Map reportCache = new HashMap();
    /**
     * Source of the settings snapshot and of loader.owner, through which every monitor lookup
     * runs.
     */
    final ReportLoader2 loader;

    LoaderReportAdapter(ReportLoader2 loader, LoaderReportDefault loaderReport) {
        super(loader.owner, loaderReport);
        this.loader = loader;
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        // Returns the broker record of the monitor's cached device, or null when the monitor does
        // not know the id.
        Device d = loader.owner.monitor.getDevices().getDevice(deviceId);
        if (d != null)
            return d.getRecord().getBDevice();

        return null;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int dateTime) {
        // A positive dateTime is an encoded stamp and is decoded; zero or a negative value falls
        // back to the loader's start date, so getDeviceInfo(5, 0) returns device 5's info as of
        // dateFrom.
        return loader.owner.getMonitor().getDevices().getDeviceInfo(deviceId, dateTime > 0 ? CommonUtils.decodeDate(dateTime) : loader.dateFrom);
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int deviceId, String internalName) {
        DeviceSensor d = loader.owner.monitor.getDevices().getSensorByName(deviceId, internalName);
        if (d != null)
            return d.getBrokerSensor();

        return null;
    }

    @Override
    public BZonesProfile getZonesProfileById(int zonesProfileId) {
        return loader.owner.monitor.getZonesManager().getProfile(zonesProfileId);
    }

    @Override
    public BZone getZoneById(int zoneId) {
        return loader.owner.monitor.getZonesManager().getZone(zoneId);
    }

    @Override
    public BCatalogDriver getCatalogDriverByRFID(String rfid) {
        return loader.owner.monitor.getCatalogData().findDriverByRfid(rfid);
    }

    @Override
    public BAgroEquipment getAgroEquipmentById(int equipmentId) {
        return loader.owner.monitor.getAgroData().getEquipment(equipmentId);
    }

    @Override
    public BAgroEquipment getAgroEquipmentByRFID(String rfid) {
        return loader.owner.monitor.getAgroData().getEquipmentByRfid(rfid);
    }

    @Override
    public BAgroWork getAgroWork(int deviceId, int time, int distance) {
        return loader.owner.monitor.getAgroData().findWork(deviceId, time, distance);
    }

    @Override
    public BAgroOrder getAgroOrderById(int orderId) {
        return loader.owner.monitor.getAgroData().getOrder(orderId);
    }

    @Override
    public BAgroOrderWork[] getAgroOrdersWorks() {
        return loader.orderWorks;
    }

    @Override
    public int getMinTimeInZone() {
        return loader.minTimeInZone;
    }

    @Override
    public double getMinArea() {
        return loader.minArea;
    }

    @Override
    public int getMinDistanceCross() {
        return loader.minDistanceCross;
    }

    @Override
    public boolean isFindWorkOnlyWorkUnit() {
        return loader.findWorkOnlyWorkUnit;
    }

    @Override
    public boolean isAllowOverlapTracks() {
        return loader.allowOverlapTracks;
    }

    @Override
    public BLocation[] getLocationLast(int paramsSize, int paramsType) {
        // The string puts the type before the size, the reverse of the parameter order: size 10
        // and type 2 give "2,10".
        StringBuilder params = new StringBuilder();
        params.append(paramsType).append(",");
        params.append(paramsSize);
        return getLoaderReport().getBroker().getLocations(params.toString());
    }

    @Override
    public BReport05[] getReport05(int deviceId, int serviceInterval, int dateF, int dateT) {
        // Slots not set here are sent as null
        Object[] loadData = new Object[10];
        // Slot layout: 0 device, 1 service interval, 2 start, 5 the fixed source "tracker", 6 end.
        loadData[0] = deviceId;
        loadData[1] = serviceInterval;
        loadData[2] = dateF;
        loadData[5] = "tracker";
        loadData[6] = dateT;
        return getLoaderReport().getBroker().fetchReport05(loadData);
    }

    @Override
    public BReport02[] getReport02(int deviceId, int dateF, int dateT) {
        // Both this fetch and the next take the positional triple device, start, end.
        return getLoaderReport().getBroker().fetchReport02(new Object[]{deviceId, dateF, dateT});
    }

    @Override
    public BReport04[] getReport04(int deviceId, int dateF, int dateT) {
        return getLoaderReport().getBroker().fetchReport04(new Object[]{deviceId, dateF, dateT});
    }

    @Override
    public Object getMapGeomAreaFromTrack(int deviceId, int distance, int time, double widthFactor, int workOption) {
        // Five comma-separated fields in this order; device 7, distance 500, time 60, width factor
        // 1.5 and option 0 give "7,500,60,1.5,0".
        StringBuilder params = new StringBuilder();
        params.append(deviceId).append(",");
        params.append(distance).append(",");
        params.append(time).append(",");
        params.append(widthFactor).append(",");
        params.append(workOption);
        return getLoaderReport().getBroker().fetchVehicleDetails(params.toString());
    }

    @Override
    public Object getMapGeomAreaFromTrack(int equipmentId, int dateF, int dateT, double deviceWidth, int vehicleId, int minSpeed, int lostSignalAllowed, int[] excludedSensorCodes, double[] excludedSensorValues) {
        // Nine comma-separated fields; each array is flattened into a single field with | between
        // its elements, so codes {3, 5} become "3|5" and commas still separate only the nine
        // fields.
        StringBuilder params = new StringBuilder();
        params.append(equipmentId).append(",");
        params.append(dateF).append(",");
        params.append(dateT).append(",");
        params.append(deviceWidth).append(",");
        params.append(vehicleId).append(",");
        params.append(minSpeed).append(",");
        params.append(lostSignalAllowed).append(",");
        params.append(CommonUtils.join(excludedSensorCodes, "|")).append(",");
        params.append(CommonUtils.join(excludedSensorValues, "|"));
        return getLoaderReport().getBroker().fetchVehicleDetails(params.toString());
    }

    @Override
    public BDeviceFuelSetting getDeviceFuelSetting(int deviceId) {
        return getLoaderReport().getBroker().getDeviceFuelSetting(deviceId);
    }

    @Override
    public BReport06[] getReport06(int deviceId) {
        // With fuel loading switched off in the settings, callers get null rather than an empty
        // array.
        if (!loader.reportSixEnabled)
            return null;

        // The key uses the loader report's whole period rather than a per-call range, so every
        // request for the same device during one load hits the same entry.
        Object[] loadData = new Object[]{
                CommonUtils.encodeDate(getLoaderReport().getDateFrom()),
                CommonUtils.encodeDate(getLoaderReport().getDateTo()),
                deviceId
        };

        // Results are cached per period and device
        BReport06[] report06 = (BReport06[]) reportCache.get(Arrays.hashCode(loadData));
        // A null fetch result is stored but reads back as a miss, so it is fetched again on the
        // next call.
        if (report06 == null) {
            report06 = getLoaderReport().getBroker().fetchReport06(loadData);
            reportCache.put(Arrays.hashCode(loadData), report06);

        }

        return report06;
    }


}
