/*
 * Answers the report engine's data requests for report 22_07. Devices, zones, agro orders and
 * thresholds come from the monitor and fields of the owning ReportHost, and report fetches go
 * through the loader report's broker. The report02, report04 and map-geometry results are cached
 * in maps held by the owner's reportPanel, but only when the device's last reported tracker time
 * is later than the requested bound. Report06 results are cached in this adapter's own map.
 * getAgroOrdersWorks reloads orders and order works for the owner's window on every call, then
 * keeps only the orders that overlap the loader report's date range.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWork;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport06;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.client.swing.gtable.GTable;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.device.Device;
import gts.common.report.LoaderReportDefault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Report22_07Adapter2 extends ReportBase2 {
    /**
     * Cache of report06 results for this adapter only, keyed by the boxed Arrays.hashCode of the
     * fetch arguments; unlike the other caches it is not held by reportPanel.
     */
    Map report06Cache = new HashMap();
    /**
     * Supplies the report window (dateFrom, dateTo), the threshold switches and the reportPanel
     * whose monitor and caches every lookup goes through.
     */
    final ReportHost owner;

    Report22_07Adapter2(final ReportHost owner, final LoaderReportDefault loaderReport) {
        super(owner.reportPanel, loaderReport);
        this.owner = owner;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int timestamp) {
        // A timestamp of 0 or less means no time was given, so the device info is taken as of the
        // owner's dateFrom instead.
        return owner.reportPanel.monitor.getDevices().getDeviceInfo(deviceId, timestamp > 0 ? CommonUtils.decodeDate(timestamp) : owner.dateFrom);
    }

    @Override
    public BZone getZoneById(int zoneId) {
        return owner.reportPanel.monitor.getZonesManager().getZone(zoneId);
    }

    @Override
    public BZonesProfile getZonesProfileById(int profileId) {
        return owner.reportPanel.monitor.getZonesManager().getProfile(profileId);
    }

    @Override
    public BAgroWork getAgroWork(int variantId, int orderPosition, int zonesProfileId) {
        return owner.reportPanel.monitor.getAgroData().findWork(variantId, orderPosition, zonesProfileId);
    }

    @Override
    public BAgroOrder getAgroOrderById(int orderId) {
        return owner.reportPanel.monitor.getAgroData().getOrder(orderId);
    }

    @Override
    public BAgroOrderWork[] getAgroOrdersWorks() {
        // Orders and their works are reloaded for the owner's window before reading, so the lists
        // below reflect that range rather than whatever was loaded earlier.
        owner.reportPanel.monitor.getAgroData().refreshOrders(owner.dateFrom, owner.dateTo);
        owner.reportPanel.monitor.getAgroData().refreshOrderWorks(owner.dateFrom, owner.dateTo, 0);
        AgroOrder order;
        Date start;
        Date end;
        List allItems = new ArrayList();
        // When the settings panel's agro orders filter is on, only the rows currently passing the
        // orders table filter are used; otherwise every loaded order is.
        for (Object temp : ((((Report24SettingsPanel) owner.reportPanel.dataSource).isAgroOrdersFilter() ? ((GTable) owner.reportPanel.monitor.getAgroControl().getAgroOrdersPanel().getOrdersTable()).getModel().getFilteredDataList() : owner.reportPanel.monitor.getAgroData().getOrdersList())).toArray()) {
            // Entries that are not AgroOrder are skipped; instanceof already rejects null on its
            // own.
            if (temp != null && temp instanceof AgroOrder) {
                order = (AgroOrder) temp;
                start = CommonUtils.decodeDate(order.startTime);
                end = CommonUtils.decodeDate(order.endTime);
                // An order counts when it has works, an end time, and overlaps the loader report's
                // range with both ends inclusive: for a range of 100 to 200, an order from 50 to
                // 120 is kept, while one ending at 99 or starting at 201 is not.
                if (!order.getOrderWorks().isEmpty() && end != null && !start.after(getLoaderReport().getDateTo()) && !end.before(getLoaderReport().getDateFrom())) {
                    allItems.addAll(order.getOrderWorks());
                }
            }
        }

        // The array is created as AgroOrderItem[], so every collected work must be an
        // AgroOrderItem, and the cast to BAgroOrderWork[] holds because of that array type.
        return (BAgroOrderWork[]) allItems.toArray(new AgroOrderItem[0]);
    }

    @Override
    public int getMinTimeInZone() {
        return owner.minTimeInZone;
    }

    @Override
    public double getMinArea() {
        return owner.minArea;
    }

    @Override
    public int getMinDistanceCross() {
        return owner.minDistanceCross;
    }

    @Override
    public boolean isFindWorkOnlyWorkUnit() {
        return owner.findWorkOnlyWorkUnit;
    }

    @Override
    public boolean isFindWorksOutOrders() {
        return owner.findWorksOutOrders;
    }

    @Override
    public boolean isAllowOverlapTracks() {
        return owner.allowOverlapTracks;
    }

    @Override
    public BLocation[] getLocationLast(int deviceId, int maxAge) {
        // Builds the broker argument as "maxAge,deviceId", e.g. maxAge 300 and device 17 give
        // "300,17".
        StringBuilder args = new StringBuilder();
        args.append(maxAge).append(",");
        args.append(deviceId);
        return getLoaderReport().getBroker().getLocations(args.toString());
    }

    @Override
    public BReport05[] getReport05(int deviceId, int eventId, int maskId, int timeDiff) {
        // Arguments are positional: device, event and mask fill the first three slots, the fixed
        // source "tracker" sits at index 5 and timeDiff at index 6, and the remaining slots stay
        // null.
        return getLoaderReport().getBroker().fetchReport05(new Object[]{deviceId, eventId, maskId, null, null, "tracker", timeDiff, null, null, null});
    }

    @Override
    public BReport02[] getReport02(int trackTypeId, int additionalTime, int deviceId) {
        BReport02[] report02Arr = null;
        Device device = owner.reportPanel.monitor.getDevices().getDevice(deviceId);
        // The cache is read only when the device's last tracker time is past additionalTime;
        // otherwise the result is fetched fresh each time, and a device with no last location
        // never uses the cache.
        if (device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > additionalTime) {
            // Key joins device, track type and time, e.g. device 17, type 2 and time 3600 give "17
            // - 2 - 3600"; the map is held by reportPanel, not by this adapter.
            report02Arr = (BReport02[]) owner.reportPanel.report02Cache.get(deviceId + " - " + trackTypeId + " - " + additionalTime);
        }

        if (report02Arr == null) {
            report02Arr = getLoaderReport().getBroker().fetchReport02(new Object[]{trackTypeId, additionalTime, deviceId});
            // A null answer is never stored, so an empty or failed fetch is repeated on the next
            // call; the same tracker-time test decides whether a result is kept.
            if (report02Arr != null && device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > additionalTime) {
                owner.reportPanel.report02Cache.put(deviceId + " - " + trackTypeId + " - " + additionalTime, report02Arr);
            }
        }

        return report02Arr;
    }

    @Override
    public BReport04[] getReport04(int dateFrom, int dateTo, int deviceId, int zoneId) {
        BReport04[] report04Arr = null;
        Device device = owner.reportPanel.monitor.getDevices().getDevice(deviceId);
        // Cached results are used only when the device has reported after dateTo, meaning the
        // requested period ends before its last known point.
        if (device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
            // The key uses dateFrom and dateTo as passed, so a call with 0 and a call with the
            // loader report's actual dates are stored under different keys even though the broker
            // sees the same range.
            report04Arr = (BReport04[]) owner.reportPanel.report04Cache.get(deviceId + " - " + zoneId + " - " + dateFrom + " - " + dateTo);
        }

        if (report04Arr == null) {
            // A positive zoneId selects the ten-value form carrying the zone and fixed trailing
            // values; otherwise only range and device are sent. A bound of 0 or less is replaced
            // by the loader report's own date, encoded.
            if (zoneId > 0) {
                report04Arr = getLoaderReport().getBroker().fetchReport04(new Object[]{dateFrom > 0 ? dateFrom : CommonUtils.encodeDate(getLoaderReport().getDateFrom()), dateTo > 0 ? dateTo : CommonUtils.encodeDate(getLoaderReport().getDateTo()), deviceId, zoneId, null, null, true, 0, 0, 0});
            } else {
                report04Arr = getLoaderReport().getBroker().fetchReport04(new Object[]{dateFrom > 0 ? dateFrom : CommonUtils.encodeDate(getLoaderReport().getDateFrom()), dateTo > 0 ? dateTo : CommonUtils.encodeDate(getLoaderReport().getDateTo()), deviceId});
            }

            if (report04Arr != null && device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
                owner.reportPanel.report04Cache.put(deviceId + " - " + zoneId + " - " + dateFrom + " - " + dateTo, report04Arr);
            }
        }

        return report04Arr;
    }

    @Override
    public Object getMapGeomAndAreaFromTrack(int dateFrom, int dateTo, int algorithm, int deviceId, double param2, int param3) {
        StringBuilder args = new StringBuilder();
        args.append(dateFrom).append(",");
        args.append(dateTo).append(",");
        args.append(algorithm).append(",");
        args.append(deviceId).append(",");
        args.append(param2).append(",");
        args.append(param3);
        Object result = null;
        Device device = owner.reportPanel.monitor.getDevices().getDevice(deviceId);
        // The comma-joined argument string, e.g. "100,200,1,17,0.5,3", serves as both the broker
        // request and the cache key, and the cache is used only if the device reported after
        // dateTo.
        if (device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
            result = owner.reportPanel.mapGeomCache.get(args.toString());
        }

        // A null result is not stored and is requested again on the next call.
        if (result == null) {
            result = getLoaderReport().getBroker().getMapGeomAndArea(args.toString());
            if (result != null && device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
                owner.reportPanel.mapGeomCache.put(args.toString(), result);
            }
        }

        return result;
    }

    @Override
    public Object getMapGeomAndAreaFromTrack(int dateFrom, int dateTo, int algorithm, int deviceId, double param2, int param3, int param4, int param5, int[] workIds, double[] maskIds) {
        StringBuilder args = new StringBuilder();
        args.append(dateFrom).append(",");
        args.append(dateTo).append(",");
        args.append(algorithm).append(",");
        args.append(deviceId).append(",");
        args.append(param2).append(",");
        args.append(param3).append(",");
        args.append(param4).append(",");
        args.append(param5).append(",");
        // Work ids and mask values are joined with "|" inside their single comma field, e.g.
        // workIds {4, 9} become "4|9", so these keys carry more comma fields than those of the
        // six-argument overload sharing mapGeomCache.
        args.append(CommonUtils.join(workIds, "|")).append(",");
        args.append(CommonUtils.join(maskIds, "|"));
        Object result = null;
        Device device = owner.reportPanel.monitor.getDevices().getDevice(deviceId);
        if (device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
            result = owner.reportPanel.mapGeomCache.get(args.toString());
        }

        if (result == null) {
            result = getLoaderReport().getBroker().getMapGeomAndArea(args.toString());
            if (result != null && device != null && device.getLastPoint().getBLocation() != null && device.getLastPoint().getBLocation().trackerTime > dateTo) {
                owner.reportPanel.mapGeomCache.put(args.toString(), result);
            }
        }

        return result;
    }

    @Override
    public BDeviceFuelSetting getDeviceFuelSetting(int deviceId) {
        return getLoaderReport().getBroker().getDeviceFuelSetting(deviceId);
    }

    @Override
    public BReport06[] getReport06(int deviceId) {
        // With report06 switched off on the owner, the method returns null without contacting the
        // broker.
        if (!owner.report06Enabled) {
            return null;
        } else {
            Object[] args = new Object[]{CommonUtils.encodeDate(getLoaderReport().getDateFrom()), CommonUtils.encodeDate(getLoaderReport().getDateTo()), deviceId};
            // The arguments are the loader report's range, encoded, plus the device, so a new
            // report range gives a new key.
            BReport06[] report06Arr = (BReport06[]) report06Cache.get(Arrays.hashCode(args));
            if (report06Arr == null) {
                report06Arr = getLoaderReport().getBroker().fetchReport06(args);
                // The fetched value is stored even when null, but a stored null reads back as a
                // miss, so those fetches repeat on each call.
                report06Cache.put(Arrays.hashCode(args), report06Arr);
            }

            return report06Arr;
        }
    }
}
