/*
 * Builds the rows of an agro work report from an array of order works: each order is split into
 * driver shifts, then into worked-zone parts and transit parts, each with its track area and fuel
 * data. initializeData runs four passes over shared lists. First it splits orders on RFID driver
 * changes (agroOrderItems). Then it turns each piece into merged in-zone BReport04 parts (aParts),
 * resolves equipment and drops parts below the minimum area. Next it inserts BReport02 transit
 * parts and merges neighbouring parts (tParts). Last it attaches geometry and fuel. The adapter
 * set through setLoadReportAdapter must be a LoadReportAdapter_25, since nearly every lookup casts
 * to it.
 */
package gts.common.report;

import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWork;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.events.BEventDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport06;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Report loader whose rows are Object arrays: index 0 is an AgroOrderItem and index 1 is a
 * BReport04 (zone work) or a BReport02 (transit). For BReport04 rows, index 2 later holds the map
 * geometry; for BReport02 rows, it holds an int[]{start, end} window. Index 3 holds fuel data.
 */
public class LoaderReport_25  extends LoaderReportDefault{
    public LoaderReport_25() {
        super();

    }

    /**
     * Passes the broker, period, report parameters and progress listener to the base loader; run
     * needs the broker and both dates to be non-null.
     */
    public LoaderReport_25(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] reportParams, ValueListener listener) {
        super(broker, dateFrom, dateTo, reportParams, listener);
    }

    /**
     * Sets only the period; run does nothing until a broker and an adapter are also present.
     */
    public LoaderReport_25(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    /**
     * Narrows the accepted adapter to LoadReportAdapter_25, which every cast to that type in this
     * class relies on.
     */
    public void setLoadReportAdapter(LoadReportAdapter_25 adapter) {
        super.setLoadReportAdapter(adapter);
    }

    /**
     * Reports itself to the listener as started, loads the data and, in the finally block, reports
     * itself as finished even when loading throws. dataList is replaced only when the broker, both
     * dates and the adapter are all set; otherwise it keeps its previous value.
     */
    @Override
    public void run() {
        if (listener!=null) listener.onValueAdded(this);
        try {
            if (broker!=null && dateFrom!=null && dateTo!=null && getLoadReportAdapter()!=null) {
                dataList = initializeData(((LoadReportAdapter_25) getLoadReportAdapter()).getAgroOrdersWorks());
            }
        } finally {
            if (listener!=null) listener.onValueRemoved(this);

        }
    }

    /**
     * Returns an empty list when the argument is not a non-empty BAgroOrderWork[] or no adapter is
     * set, and also when no zone part survives the zone-time filter.
     */
    @Override
    public List initializeData(Object agroOrdersWorks) {
        List data = new ArrayList();

        if (agroOrdersWorks == null || !(agroOrdersWorks instanceof BAgroOrderWork[]) || ((BAgroOrderWork[])agroOrdersWorks).length == 0 || getLoadReportAdapter() == null)
            return data;

        // Pass 1: each order work becomes one or more AgroOrderItem pieces. When the order has no
        // driver and the device has an "rfid1" sensor, the order is cut at every change of driver
        // card.
        List agroOrderItems = new ArrayList();
        for (BAgroOrderWork item: (BAgroOrderWork[])agroOrdersWorks) {
            AgroOrderItem orderItem = new AgroOrderItem(item);
            orderItem.setAgroOrder(new AgroOrder(item.agroOrder));
            if (orderItem.getAgroOrder().catalogDriverId0==0) {
                // Driver detection only runs for orders with no driver id, and only when the
                // device has a sensor with internal name "rfid1".
                BDeviceSensor deviceSensor = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(orderItem.getAgroOrder().deviceId, "rfid1");
                if (deviceSensor!=null) {
                    // The last location before the period start gives the card value already
                    // present at the start, so the first piece gets its driver without waiting for
                    // an event.
                    BLocation[] locations = ((LoadReportAdapter_25)getLoadReportAdapter()).getLocationLast(CommonUtils.encodeDate(dateFrom), orderItem.getAgroOrder().deviceId);
                    if (locations!=null && locations.length>0) {
                        TrackPoint trackPoint = new TrackPoint(locations[0]);
                        String rfid = trackPoint.getSensorValue(deviceSensor.internalNumber);
                        // Null, empty and all-zero strings (matching ^0*$) are treated as no card
                        // inserted.
                        if (rfid!=null && !rfid.isEmpty() && !rfid.matches("^0*$")) {
                            BCatalogDriver catalogDriver = ((LoadReportAdapter_25)getLoadReportAdapter()).getCatalogDriverByRFID(rfid);
                            if (catalogDriver!=null) {
                                orderItem.getAgroOrder().catalogDriverId0 = catalogDriver.id;
                            }
                            // The raw RFID is kept even when no catalog driver matches it, so
                            // later comparisons can still tell cards apart.
                            orderItem.getAgroOrder().rfidValue = rfid;
                        }
                    }
                    // Sensor events of the rfid1 sensor over the whole period, one per card insert
                    // (state 1) or removal (state 0), processed in the order returned.
                    BReport05[] reports05 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport05(CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo), orderItem.getAgroOrder().deviceId, deviceSensor.id);
                    if (reports05!=null && reports05.length > 0) {
                        for (BReport05 report05: reports05) {
                            if (report05!=null && report05.event!=null && report05.event instanceof BEventDeviceSensor) {
                                BEventDeviceSensor eventDeviceSensor = (BEventDeviceSensor) report05.event;
                                String rfid = null;
                                BCatalogDriver catalogDriver = null;
                                // Only an insert event carries a card value; on a removal, rfid
                                // and catalogDriver stay null.
                                if (eventDeviceSensor.state==1) {
                                    TrackPoint trackPoint = new TrackPoint(report05.location);
                                    rfid = trackPoint.getSensorValue(deviceSensor.internalNumber);
                                    if (rfid!=null && !rfid.isEmpty() && !rfid.matches("^0*$")) {
                                        catalogDriver = ((LoadReportAdapter_25)getLoadReportAdapter()).getCatalogDriverByRFID(rfid);
                                    }else {
                                        rfid = null;
                                    }
                                }
                                // The current piece is closed when a known driver differs from the
                                // piece's driver, when the card value differs from the stored one,
                                // or when a card is removed while the piece has a driver or card.
                                // Example: the piece has driver 7, and an insert event reads a
                                // card of driver 9; the piece ends at that event's time and a new
                                // piece for driver 9 starts there.
                                if (catalogDriver!=null && orderItem.getAgroOrder().catalogDriverId0 != catalogDriver.id ||
                                    rfid!=null && (orderItem.getAgroOrder().rfidValue==null || !rfid.equals(orderItem.getAgroOrder().rfidValue)) ||
                                    eventDeviceSensor.state==0 && (orderItem.getAgroOrder().catalogDriverId0>0 || orderItem.getAgroOrder().rfidValue!=null)) {

                                    orderItem.getAgroOrder().endTime = eventDeviceSensor.trackerTime;
                                    // Duration is set only when the piece has a start time; the
                                    // first piece keeps startTime 0, meaning it runs from the
                                    // period start.
                                    if (orderItem.getAgroOrder().startTime>0)
                                        orderItem.getAgroOrder().duration = orderItem.getAgroOrder().endTime - orderItem.getAgroOrder().startTime;
                                    agroOrderItems.add(orderItem);

                                    // The closed piece is already in the list, so it is cloned,
                                    // and the clone becomes the open piece for the new driver. Its
                                    // endTime 0 means it is still open.
                                    orderItem = orderItem.clone();
                                    orderItem.getAgroOrder().catalogDriverId0 = catalogDriver!=null ? catalogDriver.id : 0;
                                    orderItem.getAgroOrder().rfidValue = rfid;
                                    orderItem.getAgroOrder().startTime = eventDeviceSensor.trackerTime;
                                    orderItem.getAgroOrder().endTime = 0;
                                    orderItem.getAgroOrder().duration = 0;
                                }
                            }
                        }
                    }
                }
            }
            // Adds the last open piece, or the whole order when no split happened.
            agroOrderItems.add(orderItem);
        }


        // Pass 2: aParts collects, for every piece, its in-zone BReport04 records after merging
        // and filtering.
        List<Object[]> aParts = new ArrayList<>();
        List<Object[]> finalParts = new ArrayList<>();
        for (AgroOrderItem itemOrder: (List<AgroOrderItem>) agroOrderItems) {
            // The query window is the piece's own start and end when set (non-zero), falling back
            // to the report period bounds.
            int startTime = CommonUtils.encodeDate(dateFrom);
            int endTime = CommonUtils.encodeDate(dateTo);
            if (itemOrder.getAgroOrder().startTime>0) {
                startTime = itemOrder.getAgroOrder().startTime;
            }
            if (itemOrder.getAgroOrder().endTime>0) {
                endTime = itemOrder.getAgroOrder().endTime;
            }
            BReport04[] reports04 = getReport04(startTime, endTime, itemOrder.getAgroOrder().deviceId);
            if (reports04!=null) {
                // Sorting by start time lets the merge below compare each record only with the
                // last kept part.
                Arrays.sort(reports04, new ReportStartTimeComparator());
                List<Object[]> eParts = new ArrayList<>();
                for (BReport04 report04: reports04) {
                    BZone zone = getLoadReportAdapter().getZoneById(report04.zoneId);
                    BZonesProfile zonesProfile = null;
                    if (zone!=null) {
                        zonesProfile = getLoadReportAdapter().getZonesProfileById(zone.zonesProfileId);
                    }
                    // Keeps records whose zone has no profile or a profile of type 2. When the
                    // piece is bound to a zone (zoneId above 0), only records of that zone are
                    // kept.
                    if ((zonesProfile == null || zonesProfile.type == 2) && (itemOrder.zoneId<=0 || itemOrder.zoneId == report04.zoneId)) {
                        Object[] lastEPart = eParts.isEmpty() ? null : eParts.get(eParts.size()-1);
                        // Only consecutive records of the same zone can merge; a record of another
                        // zone starts a new part.
                        if (lastEPart!=null && ((BReport04) lastEPart[1]).zoneId != report04.zoneId) {
                            lastEPart = null;
                        }
                        // The allowed gap is the last part's zone time minus its stop time.
                        // Example: timeZone 3600 and stopTime 600 allow a gap up to 3000. A record
                        // starting 2000 after the last end merges, while one starting 3500 after
                        // opens a new part.
                        if (lastEPart!=null && (report04.startTimeZone - ((BReport04) lastEPart[1]).endTimeZone) > (((BReport04) lastEPart[1]).timeZone - ((BReport04) lastEPart[1]).stopTime)) {
                            lastEPart = null;
                        }
                        if (lastEPart==null) {
                            // Each zone part gets its own clone of the piece with the zone id set,
                            // so the equipment and zone changes made later stay within that part.
                            AgroOrderItem copyItemOrder = itemOrder.clone();
                            copyItemOrder.zoneId = report04.zoneId;
                            eParts.add(new Object[]{copyItemOrder, report04, null, null, null});
                        } else {
                            // Merging changes the first record of the group in place: totals are
                            // summed and the time span is widened.
                            BReport04 tempReport04 = (BReport04) lastEPart[1];
                            tempReport04.s+=report04.s;
                            if (report04.startTimeZone<tempReport04.startTimeZone && report04.startTimeZone>0) {
                                tempReport04.startTimeZone = report04.startTimeZone;
                            }
                            // A zero end from the later record replaces the merged end; zero later
                            // means an unknown end, resolved to the piece end or the period end.
                            if (report04.endTimeZone>tempReport04.endTimeZone || report04.endTimeZone==0) {
                                tempReport04.endTimeZone = report04.endTimeZone;
                            }
                            tempReport04.moveTime+=report04.moveTime;
                            tempReport04.stopTime+=report04.stopTime;
                            tempReport04.motoTime+=report04.motoTime;
                            tempReport04.motoTimeStop+=report04.motoTimeStop;
                            tempReport04.timeZone+=report04.timeZone;
                            tempReport04.speedMax = Math.max(tempReport04.speedMax, report04.speedMax);
                            // The average speed is the mean of the running value and the new
                            // record's value, not a weighted mean.
                            tempReport04.speedAvg = (tempReport04.speedAvg+report04.speedAvg)/2;
                        }
                    }
                }
                for (Object[] ePart: eParts) {
                    // Drops merged parts whose total time in zone is below the adapter's minimum.
                    if (((BReport04) ePart[1]).timeZone<((LoadReportAdapter_25) getLoadReportAdapter()).getMinTimeInZone())
                        continue;
                    aParts.add(ePart);
                }
            }
        }


        if (aParts.isEmpty()) return data;


        // Pass 3: resolves the equipment of parts whose order has none, copies its work norms,
        // then removes parts whose worked area is below the minimum. The index steps back after
        // each removal so that no element is skipped.
        for (int i=0; i<aParts.size();i++) {
            Object[] aPart = aParts.get(i);
            AgroOrderItem itemOrder =  (AgroOrderItem) aPart[0];
            BReport04 report04 =  (BReport04) aPart[1];
            BAgroEquipment agroEquipment = null;
            if (itemOrder.getAgroOrder().agroEquipmentId==0) {
                // The equipment lookup time is the zone start, falling back to the piece start,
                // then to the period start.
                int startTime = report04.startTimeZone;
                if (startTime==0) {
                    if (itemOrder.getAgroOrder().startTime>0) {
                        startTime = itemOrder.getAgroOrder().startTime;
                    }else {
                        startTime = CommonUtils.encodeDate(dateFrom);
                    }
                }
                BDeviceSensor deviceSensor = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(itemOrder.getAgroOrder().deviceId, "rfid2");
                BLocation[] locations =  ((LoadReportAdapter_25)getLoadReportAdapter()).getLocationLast(startTime, itemOrder.getAgroOrder().deviceId);
                // Tries the "rfid2" sensor first and then the "rfid3" sensor. The loop stops when
                // equipment is found, when the current sensor's internal name is "rfid3", or when
                // no "rfid3" sensor exists.
                while (agroEquipment == null && deviceSensor!=null) {
                    if (locations!=null && locations.length>0) {
                        TrackPoint trackPoint = new TrackPoint(locations[0]);
                        // The card value at the last location before the lookup time identifies
                        // the attached equipment.
                        agroEquipment = ((LoadReportAdapter_25)getLoadReportAdapter()).getAgroEquipmentByRFID(trackPoint.getSensorValue(deviceSensor.internalNumber));
                    }

                    // When the zone start is unknown but the piece has its own start, the first
                    // card-insert event of this sensor between that start and the piece end (or
                    // the period end) is used instead.
                    if (agroEquipment==null && report04.startTimeZone == 0 && itemOrder.getAgroOrder().startTime>0) {
                        int endTime = itemOrder.getAgroOrder().endTime>0 ? itemOrder.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo);
                        BReport05[] reports05 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport05(startTime, endTime, itemOrder.getAgroOrder().deviceId,  deviceSensor.id);
                        if (reports05!=null && reports05.length > 0) {
                            for (BReport05 report05 : reports05) {
                                if (report05 == null || report05.event == null || !(report05.event instanceof BEventDeviceSensor) ||
                                    ((BEventDeviceSensor) report05.event).state != 1)
                                    continue;

                                TrackPoint trackPoint = new TrackPoint(report05.location);
                                agroEquipment = ((LoadReportAdapter_25)getLoadReportAdapter()).getAgroEquipmentByRFID(trackPoint.getSensorValue(deviceSensor.internalNumber));
                                break;

                            }
                        }
                    }

                    if (agroEquipment!=null || deviceSensor.internalName.equals("rfid3")) break;

                    deviceSensor = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(itemOrder.getAgroOrder().deviceId, "rfid3");
                }
                if (agroEquipment==null) {
                    // Falls back to the equipment recorded in the device's agro info at the lookup
                    // time.
                    BDeviceInfo deviceInfo = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceInfo(itemOrder.getAgroOrder().deviceId, startTime);
                    if (deviceInfo!=null && deviceInfo.deviceAgroInfo!=null && deviceInfo.deviceAgroInfo.agroEquipmentId>0) {
                        agroEquipment = ((LoadReportAdapter_25)getLoadReportAdapter()).getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId);
                    }
                }
                if (agroEquipment!=null) {
                    itemOrder.getAgroOrder().agroEquipmentId = agroEquipment.id;
                    itemOrder.getAgroOrder().widthWork = agroEquipment.widthWork;
                    itemOrder.getAgroOrder().speedNormMove = agroEquipment.speedNormMove;
                    // A work setting for this device, equipment and work type overrides the
                    // equipment width and speed norm and supplies the fuel norms. It also sets the
                    // crop when the piece has none.
                    BAgroWork agroWork =  ((LoadReportAdapter_25)getLoadReportAdapter()).getAgroWork(itemOrder.getAgroOrder().deviceId, itemOrder.getAgroOrder().agroEquipmentId, itemOrder.getAgroOrder().agroWorkTypeId);
                    if (agroWork!=null) {
                        if (itemOrder.agroCropId==0) {
                            itemOrder.agroCropId = agroWork.agroCropId;
                        }
                        itemOrder.getAgroOrder().widthWork = agroWork.widthWork;
                        itemOrder.getAgroOrder().speedNormMove = agroWork.speedNormMove;
                        itemOrder.getAgroOrder().speedNormMoveWork = agroWork.speedNormMoveWork;
                        itemOrder.getAgroOrder().fuelNormArea = agroWork.fuelNormArea;
                        itemOrder.getAgroOrder().fuelNormMove0 = agroWork.fuelNormMove0;
                        itemOrder.getAgroOrder().fuelNormMove1 = agroWork.fuelNormMove1;
                        itemOrder.getAgroOrder().fuelNormMoveUnit0 = agroWork.fuelNormMoveUnit0;
                        itemOrder.getAgroOrder().fuelNormMoveUnit1 = agroWork.fuelNormMoveUnit1;
                        itemOrder.getAgroOrder().fuelNormWorkUnit0 = agroWork.fuelNormWorkUnit0;
                        itemOrder.getAgroOrder().fuelNormWorkUnit1 = agroWork.fuelNormWorkUnit1;
                    }
                }
            }
            // Worked area is the zone distance times the work width divided by 10000. Example: s
            // 5000 with widthWork 4 gives 2.0, which is removed if getMinArea is 2.5. Parts that
            // kept a preset equipment use the width already in their order.
            double area = report04.s * itemOrder.getAgroOrder().widthWork/10000.0;
            double minArea = ((LoadReportAdapter_25)getLoadReportAdapter()).getMinArea();
            if (area<minArea) {
                aParts.remove(i);
                i--;
            }
        }

        int startIndex = 0;
        int lastIndex = 0;

        // Pass 4: tParts is the final ordered list, with transit parts (zoneId 0, a BReport02 and
        // its window) inserted around zone parts whose transit distance reaches
        // getMinDistanceCross.
        List<Object[]> tParts = new ArrayList<>();
        Object[] prevPart=null;
        for (int i=0;i<aParts.size();i++) {
            Object[] part = aParts.get(i);
            // Entries that are null or hold something other than a BReport04 are copied unchanged
            // and do not become prevPart.
            if (part==null || part[1]!=null && !(part[1] instanceof BReport04)) {
                tParts.add(part);
                continue;
            }

            AgroOrderItem orderItemPrev = null;
            if (prevPart!=null) {
                orderItemPrev = (AgroOrderItem) prevPart[0];
            }
            AgroOrderItem orderItem = (AgroOrderItem) part[0];

            // For the first zone part, a transit part covers the time from the piece start (or the
            // period start) up to the zone entry, when that zone start is known and later.
            if (orderItemPrev==null) {
                int startTime1, endTime1;
                startTime1 = orderItem.getAgroOrder().startTime>0 ? orderItem.getAgroOrder().startTime : CommonUtils.encodeDate(dateFrom);
                endTime1 = ((BReport04) part[1]).startTimeZone>0 ? ((BReport04) part[1]).startTimeZone : 0;
                if (startTime1>0 && endTime1>0 && startTime1<endTime1) {
                    BReport02[] reports02 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport02(startTime1, endTime1, orderItem.getAgroOrder().deviceId);
                    if (reports02!=null && reports02.length>0) {
                        if (reports02[0].s>=((LoadReportAdapter_25)getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem orderItem2 = orderItem.clone();
                            orderItem2.zoneId = 0;
                            tParts.add(new Object[]{orderItem2, reports02[0], new int[]{startTime1, endTime1},null});
                        }
                    }
                }
                tParts.add(part);
            }else {
                // A change of device or equipment closes the previous run with a transit from its
                // zone exit to its piece end (or the period end), then opens the new run with a
                // transit from the new piece start to its zone entry.
                if (orderItemPrev.getAgroOrder().deviceId!=orderItem.getAgroOrder().deviceId || orderItemPrev.getAgroOrder().agroEquipmentId!=orderItem.getAgroOrder().agroEquipmentId) {
                    int startTime1, endTime1;
                    startTime1 = ((BReport04) prevPart[1]).endTimeZone>0 ? ((BReport04) prevPart[1]).endTimeZone : 0;
                    endTime1 = orderItemPrev.getAgroOrder().endTime>0 ? orderItemPrev.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo);
                    if (startTime1>0 && endTime1>0 && startTime1<endTime1) {
                        BReport02[] reports02 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport02(startTime1, endTime1, orderItemPrev.getAgroOrder().deviceId);
                        if (reports02!=null && reports02.length>0) {
                            if (reports02[0].s>=((LoadReportAdapter_25)getLoadReportAdapter()).getMinDistanceCross()) {
                                AgroOrderItem orderItem1 = orderItemPrev.clone();
                                orderItem1.zoneId = 0;
                                tParts.add(new Object[]{orderItem1, reports02[0], new int[]{startTime1, endTime1}, null});
                            }
                        }
                    }
                    startTime1 = orderItem.getAgroOrder().startTime>0 ? orderItem.getAgroOrder().startTime : CommonUtils.encodeDate(dateFrom);
                    endTime1 = ((BReport04) part[1]).startTimeZone>0 ? ((BReport04) part[1]).startTimeZone : 0;
                    if (startTime1>0 && endTime1>0 && startTime1<endTime1) {
                        BReport02[] reports02 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport02(startTime1, endTime1, orderItem.getAgroOrder().deviceId);
                        if (reports02!=null && reports02.length>0) {
                            if (reports02[0].s>=((LoadReportAdapter_25)getLoadReportAdapter()).getMinDistanceCross()) {
                                AgroOrderItem orderItem2 = orderItem.clone();
                                orderItem2.zoneId = 0;
                                tParts.add(new Object[]{orderItem2, reports02[0], new int[]{startTime1, endTime1},null});
                            }
                        }
                    }
                    tParts.add(part);
                }else {
                    // Same device and equipment: the gap between the previous zone exit and this
                    // zone entry becomes a transit part if it is long enough. Otherwise the two
                    // parts merge when they share a zone and a driver, compared by driver id, or
                    // by RFID when the previous part has no driver id.
                    int startTime1, endTime1;
                    startTime1 = ((BReport04) prevPart[1]).endTimeZone>0 ? ((BReport04) prevPart[1]).endTimeZone : 0;
                    endTime1 = ((BReport04) part[1]).startTimeZone>0 ? ((BReport04) part[1]).startTimeZone : 0;
                    if (startTime1>0 && endTime1>0 && startTime1<endTime1) {
                        BReport02[] reports02 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport02(startTime1, endTime1, orderItemPrev.getAgroOrder().deviceId);
                        if (reports02!=null && reports02.length>0 && reports02[0].s>=((LoadReportAdapter_25)getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem orderItem1 = orderItemPrev.clone();
                            orderItem1.zoneId = 0;
                            tParts.add(new Object[]{orderItem1, reports02[0], new int[]{startTime1, endTime1}, null});
                        }else if (orderItemPrev.zoneId == orderItem.zoneId && (orderItemPrev.getAgroOrder().catalogDriverId0>0
                            ? orderItemPrev.getAgroOrder().catalogDriverId0==orderItem.getAgroOrder().catalogDriverId0 :
                            orderItemPrev.getAgroOrder().rfidValue!=null && orderItem.getAgroOrder().rfidValue!=null && orderItemPrev.getAgroOrder().rfidValue.equals(orderItem.getAgroOrder().rfidValue))) {
                            // same zone and driver: the part is merged into the previous one
                            BReport04 report04 = (BReport04) prevPart[1];
                            BReport04 report041 = (BReport04) part[1];
                            report04.s+=report041.s;
                            report04.endTimeZone = report041.endTimeZone;
                            report04.moveTime+=report041.moveTime;
                            report04.stopTime+=report041.stopTime;
                            report04.motoTime+=report041.motoTime;
                            report04.motoTimeStop+=report041.motoTimeStop;
                            report04.timeZone+=report041.timeZone;
                            report04.speedMax = Math.max(report04.speedMax, report041.speedMax);
                            report04.speedAvg = (report04.speedAvg+report041.speedAvg)/2;
                            // After a merge, continue skips setting prevPart, so the next part is
                            // compared with the merged one. On the last part, the merged part is
                            // used so that the closing transit starts from its new end.
                            if (i < aParts.size()-1) continue;
                            part = prevPart;
                        }
                    }
                    // A merged part is already in tParts and must not be added again.
                    if (part!=prevPart) tParts.add(part);

                }
            }
            // After the last zone part, a transit covers the time from its zone exit to its piece
            // end, or to the period end.
            if (i == aParts.size()-1) {
                int startTime1, endTime1;
                startTime1 = ((BReport04) part[1]).endTimeZone>0 ? ((BReport04) part[1]).endTimeZone : 0;
                endTime1 = orderItem.getAgroOrder().endTime>0 ? orderItem.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo);
                if (startTime1>0 && endTime1>0 && startTime1<endTime1) {
                    BReport02[] reports02 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport02(startTime1, endTime1, orderItem.getAgroOrder().deviceId);
                    if (reports02!=null && reports02.length>0) {
                        if (reports02[0].s>=((LoadReportAdapter_25)getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem orderItem2 = orderItem.clone();
                            orderItem2.zoneId = 0;
                            tParts.add(new Object[]{orderItem2, reports02[0], new int[]{startTime1, endTime1},null});
                        }
                    }
                }
            }
            prevPart = part;
        }



        // Pass 5: attaches track geometry and fuel data; only parts that get them are added to the
        // result.
        for (int i=0; i<tParts.size(); i++) {
            Object[] part = tParts.get(i);
            if (part[1]==null) continue;
            AgroOrderItem orderItem = (AgroOrderItem) part[0];
            if (part[1] instanceof BReport04) {
                BReport04 report04 =  (BReport04) part[1];
                int startTime = report04.startTimeZone;
                int endTime = report04.endTimeZone;

                // A zero start or end from the zone record falls back to the piece bounds, then to
                // the report period.
                if (startTime == 0) {
                    if (orderItem.getAgroOrder().startTime>0) {
                        startTime = orderItem.getAgroOrder().startTime;
                    }else {
                        startTime = CommonUtils.encodeDate(dateFrom);
                    }
                }
                if (endTime == 0) {
                    if (orderItem.getAgroOrder().endTime>0) {
                        endTime = orderItem.getAgroOrder().endTime;
                    }else {
                        endTime = CommonUtils.encodeDate(dateTo);
                    }
                }
                // With overlapping tracks allowed, other devices working the same zone with the
                // same equipment are collected once each, with half their work width. Geometry is
                // then built with their tracks excluded.
                if (((LoadReportAdapter_25)getLoadReportAdapter()).isAllowOverlapTracks()) {
                    List<Integer> exceptDeviceIds1 = new ArrayList<>();
                    List<Double> exceptTwidthWork1 = new ArrayList<>();
                    for (int j=0; j<tParts.size(); j++) {
                        Object[] part1 = tParts.get(j);
                        if (part1[1] == null) continue;
                        AgroOrderItem orderItem1 = (AgroOrderItem) part1[0];
                        if (orderItem.getAgroOrder().deviceId == orderItem1.getAgroOrder().deviceId || exceptDeviceIds1.indexOf(orderItem1.getAgroOrder().deviceId)!=-1) continue;
                        if (orderItem.zoneId == orderItem1.zoneId && orderItem.getAgroOrder().agroEquipmentId == orderItem1.getAgroOrder().agroEquipmentId) {
                            exceptDeviceIds1.add(orderItem1.getAgroOrder().deviceId);
                            exceptTwidthWork1.add(orderItem1.getAgroOrder().widthWork/2.0);
                        }
                    }
                    if (!exceptDeviceIds1.isEmpty()) {
                        part[2] = ((LoadReportAdapter_25)getLoadReportAdapter()).getMapGeomAreaFromTrack(startTime, endTime, report04.deviceId, orderItem.getAgroOrder().widthWork/2.0, orderItem.zoneId, CommonUtils.encodeDate(dateFrom), endTime, CommonUtils.getIntegerArray(exceptDeviceIds1), CommonUtils.getDoubleArray(exceptTwidthWork1));
                    }
                }
                // Without overlap exclusion, or when no other device matched, geometry is built
                // from this device's track alone with half the work width on each side.
                if (part[2]==null) {
                    part[2] = ((LoadReportAdapter_25)getLoadReportAdapter()).getMapGeomAreaFromTrack(startTime, endTime, report04.deviceId, orderItem.getAgroOrder().widthWork/2.0, orderItem.zoneId);
                }

                BReport06[] report06 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport06(orderItem.getAgroOrder().deviceId);
                BDeviceFuelSetting fuelSetting = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceFuelSetting(orderItem.getAgroOrder().deviceId);
                // Fuel data needs both the device's fuel reports and its fuel setting; otherwise
                // index 3 stays null while the part is still added.
                if (report06!=null && fuelSetting!=null) {
                    part[3] = BReport06.getFuelData(fuelSetting, report06, startTime, endTime);
                }
                data.add(part);
            }else
                if (part[1] instanceof BReport02) {
                    int[] startEndTime = null;
                    // If index 2 is not an int[], the cast throws, the exception is swallowed, and
                    // the transit part is left out of the result.
                    try {
                        startEndTime = part[2]!=null ? (int[])part[2] : null;
                    }catch (Exception e) {}

                    if (startEndTime!=null && startEndTime.length==2) {
                        BReport06[] report06 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport06(orderItem.getAgroOrder().deviceId);
                        BDeviceFuelSetting fuelSetting = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceFuelSetting(orderItem.getAgroOrder().deviceId);
                        if (report06!=null && fuelSetting!=null) {
                            part[3] = BReport06.getFuelData(fuelSetting, report06, startEndTime[0], startEndTime[1]);
                        }
                        data.add(part);

                    }
                }
        }

        return data;
    }

    /**
     * Returns the zone records for a device and window. When only work-unit time counts, the
     * window is reduced to the stretches where the device's work-unit sensor is on, and the
     * records of all stretches are joined in event order.
     */
    private BReport04[] getReport04(int startTime, int endTime, int deviceId) {
        if (!((LoadReportAdapter_25)getLoadReportAdapter()).isFindWorkOnlyWorkUnit()) {
            return ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(startTime, endTime, deviceId);
        }

        boolean sensorValueWorkUnit = false;
        BReport04[] report04Return = null;
        // The work-unit sensor number comes from the device's agro info at the window start;
        // without it, reports05 stays null.
        BDeviceInfo deviceInfo = getLoadReportAdapter().getDeviceInfo(deviceId, startTime);
        BReport05[] reports05 = null;
        if (deviceInfo!=null && deviceInfo.deviceAgroInfo!=null && deviceInfo.deviceAgroInfo.agroWorkUnitSensorNumber>0) {
            BDeviceSensor deviceSensor = ((LoadReportAdapter_25)getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalNumber(deviceId, deviceInfo.deviceAgroInfo.agroWorkUnitSensorNumber);
            if (deviceSensor!=null) {
                BLocation[] locations = ((LoadReportAdapter_25)getLoadReportAdapter()).getLocationLast(startTime, deviceId);
                if (locations!=null && locations.length>0) {
                    TrackPoint trackPoint = new TrackPoint(locations[0]);
                    // A boolean sensor is read directly; an analog sensor counts as on when its
                    // value lies within the sensor's low and high limits, both inclusive.
                    if (deviceSensor.isBool) {
                        sensorValueWorkUnit = trackPoint.getBooleanValue(deviceSensor.internalNumber);
                    }else {
                        double value = trackPoint.getAnalogValue(deviceSensor.internalNumber);
                        sensorValueWorkUnit = value>=deviceSensor.intervalLow && value<=deviceSensor.intervalHigh;
                    }
                }
                reports05 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport05(startTime, endTime, deviceId, deviceSensor.id);
            }
        }

        // With no sensor events, the state at the window start holds for the whole window: all
        // records when on, null when off or unknown.
        if (reports05==null || reports05.length==0) {
            if (!sensorValueWorkUnit) return null;
            return ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(startTime, endTime, deviceId);
        }

        // Each off event closes a stretch that began at the previous on event, or at the window
        // start when the sensor was on from the start. An on event that is the last event opens a
        // stretch up to the window end. Example: on at start, events off at t1, on at t2 and off
        // at t3 give stretches from start to t1 and from t2 to t3.
        BEventDeviceSensor eventDeviceSensorPrev = null;
        for (int i=0;i<reports05.length;i++) {
            BReport05 report05 = reports05[i];
            if (report05==null || report05.event==null || !(report05.event instanceof BEventDeviceSensor)) continue;

            BReport04[] reports04 = null;
            BEventDeviceSensor eventDeviceSensor = (BEventDeviceSensor) report05.event;
            if (eventDeviceSensorPrev==null) {
                if (sensorValueWorkUnit && eventDeviceSensor.state==0) {
                    reports04 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(startTime, eventDeviceSensor.trackerTime, deviceId);
                }else if (eventDeviceSensor.state==1 && i==reports05.length-1) {
                    reports04 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(eventDeviceSensor.trackerTime, endTime, deviceId);
                }
            }else {
                if (eventDeviceSensorPrev.state==1 && eventDeviceSensor.state==0) {
                    reports04 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(eventDeviceSensorPrev.trackerTime, eventDeviceSensor.trackerTime, deviceId);
                }else
                    if (eventDeviceSensor.state==1 && i==reports05.length-1) {
                        reports04 = ((LoadReportAdapter_25)getLoadReportAdapter()).getReport04(eventDeviceSensor.trackerTime, endTime, deviceId);
                    }
            }
            eventDeviceSensorPrev = eventDeviceSensor;

            if (reports04!=null) {
                if (report04Return==null) {
                    report04Return = reports04;
                }else {
                    // Grows the result array, then copies the new records into its tail, which
                    // keeps the stretch order.
                    report04Return = Arrays.copyOf(report04Return, report04Return.length+reports04.length);
                    System.arraycopy(reports04, 0, report04Return, report04Return.length-reports04.length, reports04.length);
                }
            }
        }

        // Returns null when no stretch produced records.
        return report04Return;
    }

}
