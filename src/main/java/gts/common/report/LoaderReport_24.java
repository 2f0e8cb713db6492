/*
 * Builds the rows of a report on agricultural order works for the period from dateFrom to dateTo.
 * run() passes the adapter's order works to initializeData. initializeData splits the items by
 * RFID driver events and turns the zone stays (BReport04, read through getReport04) of each device
 * with an open order into zone rows; each closed item gets its own row. It then fills in equipment
 * and work norms and drops rows with too little area. A merge pass adds transit rows (BReport02)
 * for travel before, between and after each device's work, and folds together neighbouring stays
 * of one order in one zone. A last pass adds track geometry or summed travel data and fuel
 * figures, and returns the rows that pass its checks.
 */
package gts.common.report;

import gts.broker.BJSONMap;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroOrder;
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
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Report loader whose adapter must be a LoadReportAdapter_24, because run, initializeData and
 * getReport04 cast getLoadReportAdapter() to that type before most calls.
 */
public class LoaderReport_24 extends LoaderReportDefault {

    public LoaderReport_24() {
    }

    /**
     * Hands the broker, the period, the parameters and the progress listener to
     * LoaderReportDefault; run() needs the broker and both dates to be non-null before it loads
     * anything.
     */
    public LoaderReport_24(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] param, ValueListener listener) {
        super(broker, dateFrom, dateTo, param, listener);
    }

    /**
     * Takes only the period; initializeData reads dateFrom and dateTo but never the broker, so it
     * can be called directly on an instance built this way.
     */
    public LoaderReport_24(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    /**
     * Narrows the parameter type so that the casts to LoadReportAdapter_24 in run, initializeData
     * and getReport04 get the type they expect.
     */
    public void setLoadReportAdapter(LoadReportAdapter_24 reportAdapter) {
        super.setLoadReportAdapter(reportAdapter);
    }

    @Override
    public void run() {
        // The listener is told the loader has started before any work and, in the finally block,
        // that it has stopped, so the removal also happens when loading throws.
        if (listener != null)
            listener.onValueAdded(this);

        try {
            // Loading happens only when the broker, both dates and the adapter are set; otherwise
            // dataList keeps whatever value it had.
            if (broker != null && dateFrom != null && dateTo != null && getLoadReportAdapter() != null) {
                // The adapter's order works are the single input; the rows built from them replace
                // dataList.
                dataList = initializeData(((LoadReportAdapter_24) getLoadReportAdapter()).getAgroOrdersWorks());
            }
        } finally {
            if (listener != null)
                listener.onValueRemoved(this);
        }
    }

    /**
     * Returns a list of Object[] rows: [0] is an AgroOrderItem; [1] is a BReport04 zone stay, or a
     * BReport02 for a transit interval or for a closed item's summed travel; [2] holds an
     * int[]{start, end} or the geometry the adapter returns; [3] holds fuel figures. Zone rows and
     * closed-item rows have five slots, transit rows four. The stages below depend on each other's
     * order: split items, build zone rows, sort, enrich and filter, merge, then compute.
     */
    @Override
    public List initializeData(Object param) {
        List dataList = new ArrayList();

        // An empty list comes back when param is not a non-empty BAgroOrderWork[] or when there is
        // no adapter; the instanceof test already rejects null.
        if (param == null || !(param instanceof BAgroOrderWork[]) || ((BAgroOrderWork[]) param).length == 0 || getLoadReportAdapter() == null) {
            return dataList;
        }

        // для employee == 0 найти сотрудника
        List<AgroOrderItem> workItems = new ArrayList<>();
        // Each order work yields one or more AgroOrderItem entries in workItems, one per driver
        // segment found from RFID events.
        for (Object agroOrderWork : (BAgroOrderWork[]) param) {
            AgroOrder agroOrder = null;
            AgroOrderItem item = null;

            // Works that are already AgroOrderItem are used with the order they carry; other works
            // are wrapped, and their order is fetched by agroOrderId.
            if (agroOrderWork instanceof AgroOrderItem) {
                item = (AgroOrderItem) agroOrderWork;
            } else {
                item = new AgroOrderItem((BAgroOrderWork) agroOrderWork);

                // A work whose order cannot be found is skipped through the continue below, so it
                // adds nothing to workItems.
                BAgroOrder baseAgroOrder = ((LoadReportAdapter_24) getLoadReportAdapter()).getAgroOrderById(item.agroOrderId);
                if (baseAgroOrder != null) {
                    // The fetched order is used as it is when it already is an AgroOrder, and
                    // wrapped otherwise, before it is attached to the item.
                    agroOrder = baseAgroOrder instanceof AgroOrder ? (AgroOrder) baseAgroOrder : new AgroOrder(baseAgroOrder);
                    item.setAgroOrder(agroOrder);
                } else
                    continue;
            }

            // The driver is looked up only when the order names none (catalogDriverId0 == 0). The
            // device must have a sensor with the internal name "rfid1"; without it the item is
            // added unchanged.
            if (item.getAgroOrder().catalogDriverId0 == 0) {
                BDeviceSensor catalogDriverInternalSensor = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(item.getAgroOrder().deviceId, "rfid1");
                if (catalogDriverInternalSensor != null) {
                    // The last location at dateFrom gives the card value read at the start of the
                    // period, and so the driver already on board when the period opens.
                    BLocation[] locations = ((LoadReportAdapter_24) getLoadReportAdapter()).getLocationLast(CommonUtils.encodeDate(dateFrom), item.getAgroOrder().deviceId); // последнее местоположение
                    if (locations != null && locations.length > 0) {
                        TrackPoint trackPoint = new TrackPoint(locations[0]);
                        String rfidDriver = trackPoint.getSensorValue(catalogDriverInternalSensor.internalNumber);
                        // An empty value or a value made only of zeros (matching ^0*$) counts as
                        // no card. A non-empty value is kept in rfidValue even when no catalog
                        // driver matches it.
                        if (rfidDriver != null && !rfidDriver.isEmpty() && !rfidDriver.matches("^0*$")) {
                            BCatalogDriver catalogDriver = ((LoadReportAdapter_24) getLoadReportAdapter()).getCatalogDriverByRFID(rfidDriver);

                            if (catalogDriver != null) {
                                item.getAgroOrder().catalogDriverId0 = catalogDriver.id;
                            }

                            item.getAgroOrder().rfidValue = rfidDriver;
                        }
                    }

                    // The RFID sensor events of the period split the item into driver segments.
                    // Example: driver A at dateFrom, an off event at t1, an on event with card B
                    // at t2, and an off event at t3. The result is a segment for A ending at t1
                    // with no duration, a segment for B from t2 to t3 with duration t3−t2, and a
                    // trailing item with no driver.
                    BReport05[] report05EventsRFID = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport05(CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo), item.getAgroOrder().deviceId, catalogDriverInternalSensor.id);
                    if (report05EventsRFID != null && report05EventsRFID.length > 0) {
                        for (BReport05 eventsRFID : report05EventsRFID) {
                            // Events that are null or are not BEventDeviceSensor are ignored; the
                            // card value is read from the location stored with each event.
                            if (eventsRFID != null && eventsRFID.event != null && eventsRFID.event instanceof BEventDeviceSensor) {
                                BEventDeviceSensor eventRFID = (BEventDeviceSensor) eventsRFID.event;

                                TrackPoint trackPoint = new TrackPoint(eventsRFID.location);
                                String rfidDriver = trackPoint.getSensorValue(catalogDriverInternalSensor.internalNumber);

                                // A segment is closed only when a driver is known by catalog id or
                                // by raw card value. The event time becomes rfidEnd, and the
                                // duration is set only when the segment had an rfidStart.
                                if (item.getAgroOrder().catalogDriverId0 > 0 || item.getAgroOrder().rfidValue != null) {
                                    item.getAgroOrder().rfidEnd = eventRFID.trackerTime;
                                    if (item.getAgroOrder().rfidStart > 0) {
                                        item.getAgroOrder().rfidDuration = item.getAgroOrder().rfidEnd - item.getAgroOrder().rfidStart;
                                    }

                                    // The finished segment goes into workItems, and the loop
                                    // continues with a clone of it as the carrier for the next
                                    // segment.
                                    workItems.add(item);

                                    item = item.clone();
                                }

                                // The driver fields are cleared after every event, so an off
                                // event, or any state other than 1, leaves the item with no driver
                                // until the next on event.
                                item.getAgroOrder().catalogDriverId0 = 0;
                                item.getAgroOrder().rfidValue = null;
                                item.getAgroOrder().rfidStart = 0;
                                item.getAgroOrder().rfidEnd = 0;
                                item.getAgroOrder().rfidDuration = 0;

                                // State 1 starts a new segment: the card value at the event's
                                // location picks the driver, with the same zero and empty checks
                                // as at the start of the period.
                                if (eventRFID.state == 1) {
                                    if (rfidDriver != null && !rfidDriver.isEmpty() && !rfidDriver.matches("^0*$")) {
                                        BCatalogDriver catalogDriver = ((LoadReportAdapter_24) getLoadReportAdapter()).getCatalogDriverByRFID(rfidDriver);
                                        if (catalogDriver != null) {
                                            item.getAgroOrder().catalogDriverId0 = catalogDriver.id;
                                        }

                                        item.getAgroOrder().rfidValue = rfidDriver;
                                    }
                                    // rfidStart is set only when the card maps to a catalog
                                    // driver. An unknown card keeps rfidValue but no start, so the
                                    // next event closes it with rfidEnd and a duration of 0.
                                    if (item.getAgroOrder().catalogDriverId0 > 0) {
                                        item.getAgroOrder().rfidStart = eventRFID.trackerTime;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The current item is always added after the event loop, including the trailing clone
            // that follows the last RFID event, which has no driver.
            workItems.add(item);
        }

        // Second pass over param, not over workItems: it collects the device of every work whose
        // closeTime is 0 or below. Works whose order is not found add no device.
        BAgroOrder agroOrder = null;

        // устройства незакрытых заказ-нарядов
        List deviceIdList = new ArrayList();
        for (BAgroOrderWork workItem : (BAgroOrderWork[]) param) {
            if (workItem != null && workItem.closeTime <= 0) {

                if (workItem instanceof AgroOrderItem) {
                    agroOrder = ((AgroOrderItem) workItem).getAgroOrder();
                } else {
                    // Plain works look up their order again through the adapter, because the
                    // AgroOrder built in the first pass is not kept per work.
                    agroOrder = ((LoadReportAdapter_24) getLoadReportAdapter()).getAgroOrderById(workItem.agroOrderId);
                }

                // indexOf keeps each device id once; the ids are boxed ints in a raw list and are
                // unboxed by the (int) casts below.
                if (agroOrder != null && deviceIdList.indexOf(agroOrder.deviceId) < 0) {
                    deviceIdList.add(agroOrder.deviceId);
                }
            }
        }

        // Zone rows collected for all devices. Each is {item clone, BReport04, null, null, null}
        // until the merge and computation passes fill more slots.
        List<Object[]> workRows = new ArrayList<>();

        BReport04[] reports04;
        for (Object deviceId : deviceIdList) {
            // Null or zero device ids produce no zone rows.
            if (deviceId == null || (int) deviceId == 0) {
                continue;
            }

            // Zone stays come from the private getReport04 below with work type 0, so the
            // work-unit sensor filter applies when the adapter enables it.
            reports04 = getReport04(CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo), (int) deviceId, 0);
            if (reports04 != null) {
                // Sorting by start time lets the merge below compare each stay only with the last
                // row built.
                Arrays.sort(reports04, new ReportStartTimeComparator());

                for (int i = 0; i < workItems.size(); i++) {
                    AgroOrderItem item = workItems.get(i);
                    AgroOrder order = item.getAgroOrder();

                    // Only items on the current device are matched against its stays.
                    if (item.getAgroOrder().deviceId != (int) deviceId) {
                        continue;
                    }

                    List<Object[]> rows = new ArrayList<>();

                    for (BReport04 report04 : reports04) {
                        // A stay is matched when its start or its end lies inside the order's
                        // [startTime, endTime], or when either bound of the stay is 0. Example:
                        // for an order from 1000 to 2000, a stay from 900 to 1100 is matched
                        // because its end falls inside; a stay from 500 to 900 is not; a stay with
                        // startTimeZone 0 is always matched.
                        if ((report04.startTimeZone == 0 || report04.startTimeZone >= item.getAgroOrder().startTime && report04.startTimeZone <= item.getAgroOrder().endTime)
                                || (report04.endTimeZone == 0 || report04.endTimeZone >= item.getAgroOrder().startTime && report04.endTimeZone <= item.getAgroOrder().endTime)) {

                            // Stays in zones with no zone record or no profile are kept, as are
                            // stays in zones whose profile type is 2; stays in zones with any
                            // other profile type are ignored.
                            BZone zone = getLoadReportAdapter().getZoneById(report04.zoneId);
                            BZonesProfile zp = zone != null ? getLoadReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;
                            if (zp == null || zp.type == 2) {
                                // Candidate for merging: the last row built for this item, but
                                // only if it is in the same zone as this stay.
                                Object[] row = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                                if (row != null && ((BReport04) row[1]).zoneId != report04.zoneId)
                                    row = null;

                                // берем только одну строку в одной зоне
                                if (row != null && report04.startTimeZone - ((BReport04) row[1]).endTimeZone > ((BReport04) row[1]).timeZone - ((BReport04) row[1]).stopTime)
                                    row = null;

                                // Together with the gap test above, a stay folds into the last row
                                // only when its start comes after that row's end by no more than
                                // the row's timeZone minus stopTime. Example: a row ending at 5000
                                // with timeZone 1200 and stopTime 200 allows a gap of 1000, so a
                                // stay starting at 5800 merges and one starting at 6100 needs a
                                // new row. A new row is made only for an open item or for a zone
                                // other than the item's own.
                                if (row == null && (item.closeTime == 0 || item.zoneId != report04.zoneId)) {
                                    AgroOrderItem zoneItem = item.clone();
                                    // A stay outside the item's own zone becomes a row detached
                                    // from the order: order id, times and addTime are cleared. The
                                    // row takes the stay's zone only when isFindWorksOutOrders is
                                    // on.
                                    if (item.zoneId != report04.zoneId) {
                                        zoneItem = item.clone();
                                        zoneItem.getAgroOrder().id = 0;

                                        zoneItem.getAgroOrder().startTime = 0;
                                        zoneItem.getAgroOrder().endTime = 0;

                                        zoneItem.getAgroOrder().addTime = 0;

                                        if (((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders()) {
                                            zoneItem.zoneId = report04.zoneId;
                                        }
                                    } else {
                                        // A stay in the item's own zone keeps the order's creator
                                        // and the item's closing user on the copy, so the report
                                        // can show them.
                                        zoneItem.getAgroOrder().addTime = order.addTime;
                                        zoneItem.getAgroOrder().addUserId = order.addUserId;
                                        zoneItem.getAgroOrder().addUserFIO = order.addUserFIO;

                                        zoneItem.closeUserId = item.closeUserId;
                                        zoneItem.closeUserFIO = item.closeUserFIO;
                                    }
                                    // The row holds report04.clone() rather than the sorted array
                                    // element, because the merge branch below adds into row[1] and
                                    // the same array is read again for other items of the device.
                                    rows.add(new Object[]{zoneItem, report04.clone(), null, null, null});

                                } else if (row != null && row[1] != null) {
                                    ((BReport04) row[1]).s += report04.s;

                                    // Merging: the earliest non-zero start wins. An end of 0 is
                                    // treated as open and replaces any end. Times and s are
                                    // summed, speedMax is the maximum, and speedAvg is the mean of
                                    // the pair; three stays averaging 10, 20 and 30 merge to
                                    // ((10+20)/2+30)/2 = 22.5.
                                    if (report04.startTimeZone < ((BReport04) row[1]).startTimeZone && report04.startTimeZone > 0) {
                                        ((BReport04) row[1]).startTimeZone = report04.startTimeZone;
                                    }

                                    if (report04.endTimeZone > ((BReport04) row[1]).endTimeZone || report04.endTimeZone == 0) {
                                        ((BReport04) row[1]).endTimeZone = report04.endTimeZone;
                                    }

                                    ((BReport04) row[1]).moveTime += report04.moveTime;
                                    ((BReport04) row[1]).stopTime += report04.stopTime;
                                    ((BReport04) row[1]).motoTime += report04.motoTime;
                                    ((BReport04) row[1]).motoTimeStop += report04.motoTimeStop;
                                    ((BReport04) row[1]).timeZone += report04.timeZone;
                                    ((BReport04) row[1]).speedMax = Math.max(((BReport04) row[1]).speedMax, report04.speedMax);
                                    ((BReport04) row[1]).speedAvg = (((BReport04) row[1]).speedAvg + report04.speedAvg) / 2;
                                }
                            }
                        }
                    }

                    // Rows whose accumulated timeZone is below getMinTimeInZone are dropped; rows
                    // without a report would pass, but none are built here.
                    for (Object[] zoneRow : rows) {
                        if (zoneRow[1] != null && ((BReport04) zoneRow[1]).timeZone < ((LoadReportAdapter_24) getLoadReportAdapter()).getMinTimeInZone())
                            continue;

                        workRows.add(zoneRow);
                    }

                }
            }
        }

        // Each closed item (closeTime not 0) gets one row without a report; its travel data is
        // summed from BReport02 in the final pass.
        for (AgroOrderItem item : workItems) {
            if (item.closeTime == 0)
                continue;

            workRows.add(new Object[]{item, null, null, null, null});
        }

        // No zone rows and no closed items means an empty result.
        if (workRows.isEmpty()) {
            return dataList;
        }

        // сортируем заказ-наряды
        Collections.sort(workRows, new ReportRowComparator(this));

        // оборудование (agroEquipmentId, widthWork, speedNormMove)
        // по оборудованию находим культуру (agroCropId)
        for (int i = 0; i < workRows.size(); i++) {
            // Enrichment pass: equipment, work norms and crop are filled in for each row, and zone
            // rows with too little area are removed.
            Object row[] = workRows.get(i);

            // Every row in workRows has an AgroOrderItem at index 0.
            AgroOrderItem item = (AgroOrderItem) row[0];
            // report04 is null for closed-item rows, which are never removed in this pass.
            BReport04 report04 = row[1] != null ? (BReport04) row[1] : null;

            // ИЩЕМ КУЛЬТУРУ И ОБОРУДОВАНИЕ ДЛЯ НАРЯД--ЗАКАЗОВ (ТОЛЬКО С ИНСТРУМЕНТОМ) - В ТРЕКЕ или РАБОТЕ
            // ТРЕК
            if (item.getAgroOrder().agroEquipmentId == 0) {
                // The equipment is looked up at the start of the zone stay, or at the item's work
                // start for closed rows. If that is 0, rfidStart is used, and if that is also 0,
                // the start of the period.
                int timeEquipment = report04 != null ? report04.startTimeZone : item.getWorkStartTime();

                if (timeEquipment == 0) {
                    timeEquipment = item.getAgroOrder().rfidStart > 0 ? item.getAgroOrder().rfidStart : CommonUtils.encodeDate(dateFrom);
                }

                // Up to two attempts: the card read on the "rfid2" sensor first, then on "rfid3"
                // if no equipment was found. The first match stops the loop and sets the id, width
                // and speed norm from the equipment.
                BDeviceSensor equipmentInternalSensor = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(item.getAgroOrder().deviceId, "rfid2");

                for (int j = 1; j <= 2; j++) {
                    if (equipmentInternalSensor != null) {
                        // The last known location at the lookup time gives the equipment card
                        // value to match against the equipment catalog.
                        BLocation[] locations = ((LoadReportAdapter_24) getLoadReportAdapter()).getLocationLast(timeEquipment, item.getAgroOrder().deviceId); // последнее местоположение
                        if (locations != null && locations.length > 0) {
                            TrackPoint trackPoint = new TrackPoint(locations[0]);
                            BAgroEquipment agroEquipment = ((LoadReportAdapter_24) getLoadReportAdapter()).getAgroEquipmentByRFID(trackPoint.getSensorValue(equipmentInternalSensor.internalNumber));
                            if (agroEquipment != null) {
                                item.getAgroOrder().agroEquipmentId = agroEquipment.id;
                                item.getAgroOrder().widthWork = agroEquipment.widthWork;
                                item.getAgroOrder().speedNormMove = agroEquipment.speedNormMove;

                                break;
                            }
                        }
                    }

                    // если оборудование не найдено во втором сенсоре пробуем в третьем
                    if (item.getAgroOrder().agroEquipmentId == 0) {
                        // When no match was found, the sensor is switched to "rfid3" for the next
                        // attempt; after the second attempt the loop ends whatever the result.
                        equipmentInternalSensor = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalName(item.getAgroOrder().deviceId, "rfid3");
                    }
                }

                // Fallback when neither card sensor matched: the equipment recorded in the
                // device's agro info at the lookup time.
                if (item.getAgroOrder().agroEquipmentId == 0) {
                    BDeviceInfo deviceInfo = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceInfo(item.getAgroOrder().deviceId, timeEquipment);
                    if (deviceInfo != null && deviceInfo.deviceAgroInfo != null && deviceInfo.deviceAgroInfo.agroEquipmentId > 0) {
                        BAgroEquipment agroEquipment = ((LoadReportAdapter_24) getLoadReportAdapter()).getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId);

                        if (agroEquipment != null) {
                            item.getAgroOrder().agroEquipmentId = agroEquipment.id;
                            item.getAgroOrder().widthWork = agroEquipment.widthWork;
                            item.getAgroOrder().speedNormMove = agroEquipment.speedNormMove;
                        }
                    }
                }

                // A work record for this device, equipment and work type replaces the width and
                // speed norms taken from the equipment and adds the fuel norms. The crop is taken
                // from it only when the item has none yet.
                if (item.getAgroOrder().agroEquipmentId > 0) {
                    BAgroWork agroWork = ((LoadReportAdapter_24) getLoadReportAdapter()).getAgroWork(item.getAgroOrder().deviceId, item.getAgroOrder().agroEquipmentId, item.getAgroOrder().agroWorkTypeId);
                    if (agroWork != null) {
                        if (item.agroCropId == 0) {
                            item.agroCropId = agroWork.agroCropId;
                        }
                        item.getAgroOrder().widthWork = agroWork.widthWork;
                        item.getAgroOrder().speedNormMove = agroWork.speedNormMove;
                        item.getAgroOrder().speedNormMoveWork = agroWork.speedNormMoveWork;
                        item.getAgroOrder().fuelNormArea = agroWork.fuelNormArea;
                        item.getAgroOrder().fuelNormMove0 = agroWork.fuelNormMove0;
                        item.getAgroOrder().fuelNormMove1 = agroWork.fuelNormMove1;
                        item.getAgroOrder().fuelNormMoveUnit0 = agroWork.fuelNormMoveUnit0;
                        item.getAgroOrder().fuelNormMoveUnit1 = agroWork.fuelNormMoveUnit1;
                        item.getAgroOrder().fuelNormWorkUnit0 = agroWork.fuelNormWorkUnit0;
                        item.getAgroOrder().fuelNormWorkUnit1 = agroWork.fuelNormWorkUnit1;
                    }
                }
            }

            if (report04 != null) {
                // A zone row stays when out-of-order works are searched for, or when the stay is
                // in the item's own zone, and in either case its area s × widthWork / 10000
                // reaches getMinArea. Example: s 2500 with width 12 gives 3.0.
                if ((((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders() || item.zoneId == report04.zoneId) && report04.s * item.getAgroOrder().widthWork / 10000d >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinArea()) { // внутри поля
                    continue;
                }

                // удаляем данный заказ-наряд
                workRows.remove(i);
                // After removing the row, the index steps back so the row that moved into position
                // i is checked next.
                i--;
            }
        }

        int coverageCrossings = 0;
        int coverageCrossingsTime = 0;

        // Output of the merge pass. Transit rows {copy of item, BReport02, int[]{start, end},
        // null} are placed before, between and after the work rows of each device. prevRow is the
        // row last handled for the current device and is null at the start of a device's run.
        List<Object[]> mergedRows = new ArrayList<>();
        Object[] prevRow = null;

        // Обьединяем сутки+заказ+эл
        for (int i = 0; i < workRows.size(); i++) {
            Object row[] = workRows.get(i);

            // workrow может быть null
            if (row == null || (row[1] != null && !(row[1] instanceof BReport04))) {
                // Null rows, and rows whose slot 1 holds something other than a BReport04, are
                // passed through unchanged and are not merged.
                mergedRows.add(row);
                continue;
            }

            // prevItem is null for the first row and again after a device change, because the
            // device-change branch sets row to null, which reaches prevRow at the end of the loop.
            AgroOrderItem prevItem = prevRow != null ? (AgroOrderItem) prevRow[0] : null;
            AgroOrderItem curItem = (AgroOrderItem) row[0];

            // First row of a device: travel from the work start (rfidStart, else the order start
            // when out-of-order works are not searched for, else dateFrom) to the start of the
            // stay or of the item's work.
            if (prevItem == null) {
                // ЗАКАЗ 1
                int workStartTime = 0;
                int workEndTime = 0;

                if (curItem.getAgroOrder().rfidStart > 0) {
                    workStartTime = curItem.getAgroOrder().rfidStart;
                } else if (!((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders()) {
                    workStartTime = curItem.agroOrder.startTime;
                } else {
                    workStartTime = CommonUtils.encodeDate(dateFrom);
                }

                // The end of the lead-in is the stay's start when it has one, and otherwise the
                // item's own work start.
                if (row[1] != null && ((BReport04) row[1]).startTimeZone > 0)
                    workEndTime = ((BReport04) row[1]).startTimeZone;
                else
                    workEndTime = curItem.getWorkStartTime();

                // существует интервал
                if (workStartTime > 0 && workEndTime > 0 && workStartTime < workEndTime) {

                    Object workReport02NachNow = null;

                    // Cached transit reports are read here only when out-of-order works are not
                    // searched for, but a newly fetched report is stored in either case.
                    if (!((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders() && curItem.workReport02 != null) {
                        // Cache key: both bounds formatted with UIManager.dateTimeFormat and
                        // joined by " - ". The same key is written below, so a later lookup for
                        // the same interval reuses the report.
                        String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime));
                        workReport02NachNow = curItem.workReport02.get(key);
                    }

                    // A cached BReport02 is wrapped in a one-element array; any other cached
                    // value, or none, leads to an adapter query for the interval on this device.
                    BReport02[] report02NachFirst = workReport02NachNow != null && workReport02NachNow instanceof BReport02 ? new BReport02[]{(BReport02) workReport02NachNow} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workStartTime, workEndTime, curItem.getAgroOrder().deviceId);
                    if (report02NachFirst != null && report02NachFirst.length > 0) {
                        if (workReport02NachNow == null || !(workReport02NachNow instanceof BReport02)) {
                            if (curItem.workReport02 == null) {
                                curItem.workReport02 = new BJSONMap();
                            }
                            curItem.workReport02.put(UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)), report02NachFirst[0]);
                        }

                        // A transit row is added only when the distance travelled reaches
                        // getMinDistanceCross; shorter travel is still cached but not reported.
                        if (report02NachFirst[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                            // The transit copy gets item id 0 and zone 0 so it reads as travel,
                            // not as a zone stay. The closing data is copied from the current
                            // item.
                            AgroOrderItem copyItem = curItem.clone();
                            copyItem.id = 0;
                            copyItem.zoneId = 0;

                            copyItem.closeTime = curItem.closeTime;
                            copyItem.closeUserId = curItem.closeUserId;
                            copyItem.closeUserFIO = curItem.closeUserFIO;

                            mergedRows.add(new Object[]{copyItem, report02NachFirst[0], new int[]{workStartTime, workEndTime}, null});
                        }
                    }
                }

                // The work row always follows its lead-in, whether or not a transit row was added.
                mergedRows.add(row);

            } else if (prevItem.getAgroOrder().deviceId == curItem.getAgroOrder().deviceId) {
                // Same device as the previous row: the current stay's bounds come from its zone
                // times, or from the item's work times when the zone bound is 0.
                int workStartTime = row[1] != null && ((BReport04) row[1]).startTimeZone > 0 ? ((BReport04) row[1]).startTimeZone : curItem.getWorkStartTime();
                int workEndTime = row[1] != null && ((BReport04) row[1]).endTimeZone > 0 ? ((BReport04) row[1]).endTimeZone : curItem.getWorkEndTime();

                // Gap between the previous work's end and the current work's start. Example: a
                // previous stay ending at 3600 and a current one starting at 4200 give the
                // interval 3600–4200.
                int workStartTimePrev = prevRow[1] != null && ((BReport04) prevRow[1]).endTimeZone > 0 ? ((BReport04) prevRow[1]).endTimeZone : prevItem.getWorkEndTime();
                int workEndTimePrev = row[1] != null && ((BReport04) row[1]).startTimeZone > 0 ? ((BReport04) row[1]).startTimeZone : curItem.getWorkStartTime();

                // существует интервал
                // и существует 2 заказа
                if (workStartTimePrev > 0 && workEndTimePrev > 0 && workStartTimePrev < workEndTimePrev) {

                    // начало интервала сдвигаем на конец последней работы этого устройства
                    for (int j = mergedRows.size() - 1; j > 0; j--) {
                        // Walks back over the rows of this device already merged, stopping at
                        // another device's row and never checking index 0. It moves the gap start
                        // to any later end that falls inside the gap; an earlier row ending at
                        // 3900 turns 3600–4200 into 3900–4200.
                        if (mergedRows.get(j) == null)
                            continue;

                        if (((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().deviceId != curItem.getAgroOrder().deviceId) {
                            break;
                        }

                        // Zone rows give their endTimeZone; other rows, including transit copies,
                        // give the item's work end.
                        if (mergedRows.get(j)[1] != null && mergedRows.get(j)[1] instanceof BReport04 && ((BReport04) mergedRows.get(j)[1]).endTimeZone > 0) {
                            if (workStartTimePrev < ((BReport04) mergedRows.get(j)[1]).endTimeZone && ((BReport04) mergedRows.get(j)[1]).endTimeZone < workEndTimePrev) {
                                workStartTimePrev = ((BReport04) mergedRows.get(j)[1]).endTimeZone;
                            }
                        } else if (workStartTimePrev < ((AgroOrderItem) mergedRows.get(j)[0]).getWorkEndTime() && workEndTimePrev > ((AgroOrderItem) mergedRows.get(j)[0]).getWorkEndTime()) {
                            workStartTimePrev = ((AgroOrderItem) mergedRows.get(j)[0]).getWorkEndTime();
                        }
                    }

                    // The gap's transit report is cached on the previous item, which is also the
                    // item the transit row is copied from.
                    Object workReport02Sleep = null;

                    if (prevItem.workReport02 != null) {
                        String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTimePrev)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTimePrev));
                        workReport02Sleep = prevItem.workReport02.get(key);
                    }

                    BReport02[] report02Sleep = workReport02Sleep != null && workReport02Sleep instanceof BReport02 ? new BReport02[]{(BReport02) workReport02Sleep} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workStartTimePrev, workEndTimePrev, prevItem.getAgroOrder().deviceId);
                    if (report02Sleep != null && report02Sleep.length > 0) {
                        if (workReport02Sleep == null || !(workReport02Sleep instanceof BReport02)) {
                            if (prevItem.workReport02 == null) {
                                prevItem.workReport02 = new BJSONMap();
                            }
                            prevItem.workReport02.put(UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTimePrev)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTimePrev)), report02Sleep[0]);
                        }

                        // Both branches copy the previous item, so the gap is credited to the work
                        // that precedes it.
                        if (report02Sleep[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem copyItem = null;
                            if (curItem.zoneId != prevItem.zoneId) {
                                copyItem = prevItem.clone();
                            } else {
                                copyItem = prevItem.clone();
                            }
                            copyItem.id = 0;
                            copyItem.zoneId = 0;

                            copyItem.closeTime = prevItem.closeTime;
                            copyItem.closeUserId = prevItem.closeUserId;
                            copyItem.closeUserFIO = prevItem.closeUserFIO;

                            mergedRows.add(new Object[]{copyItem, report02Sleep[0], new int[]{workStartTimePrev, workEndTimePrev}, null});
                        }
                    }

                }

                // End of the current work: the stay's end, else the item's work end, else the
                // order's end, else dateTo.
                workEndTime = CommonUtils.encodeDate(dateTo);
                if (row[1] != null && ((BReport04) row[1]).endTimeZone > 0)
                    workEndTime = ((BReport04) row[1]).endTimeZone;
                else if (curItem.getWorkEndTime() > 0)
                    workEndTime = curItem.getWorkEndTime();
                else if (curItem.agroOrder.endTime > 0)
                    workEndTime = curItem.agroOrder.endTime;

                // When the previous item is closed and its work has no end, or ends after the
                // current work, the current row is added along with the gaps inside its own work
                // intervals. The continue then skips the folding block and leaves prevRow on the
                // earlier row.
                if (prevItem.closeTime > 0 && (prevItem.getWorkEndTime() == 0 || prevItem.getWorkEndTime() > workEndTime)) {
                    mergedRows.add(row);

                    // The gaps inside an item's work run from workEndTime[j−1] to
                    // workStartTime[j]. Example: intervals 1000–2000 and 2600–3000 give the gap
                    // 2000–2600, keyed with the gap's start first.
                    if (curItem.workStartTime != null && curItem.workStartTime.length > 1) {
                        for (int j = 1; j < curItem.workStartTime.length; j++) {
                            workStartTime = curItem.workStartTime[j];
                            workEndTime = curItem.workEndTime[j - 1];

                            Object workReport02Sleep = null;

                            if (curItem.workReport02 != null) {
                                String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime));
                                workReport02Sleep = curItem.workReport02.get(key);
                            }

                            BReport02[] report02Sleep = workReport02Sleep != null && workReport02Sleep instanceof BReport02 ? new BReport02[]{(BReport02) workReport02Sleep} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workEndTime, workStartTime, curItem.getAgroOrder().deviceId);
                            // Here the cache is only read; a report fetched from the adapter is
                            // not stored on the item.
                            if (report02Sleep != null && report02Sleep.length > 0 && report02Sleep[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                                AgroOrderItem copyItem = curItem.clone();
                                copyItem.id = 0;
                                copyItem.zoneId = 0;

                                copyItem.closeTime = curItem.closeTime;
                                copyItem.closeUserId = curItem.closeUserId;
                                copyItem.closeUserFIO = curItem.closeUserFIO;

                                mergedRows.add(new Object[]{copyItem, report02Sleep[0], new int[]{workEndTime, workStartTime}, null});
                            }
                        }
                    }

                    continue;
                }

                // у девайса были еще выходы на поле
                if (prevItem.workStartTime != null && prevItem.workStartTime.length > 1) {
                    for (int j = 1; j < prevItem.workStartTime.length; j++) {
                        workStartTime = prevItem.workStartTime[j];
                        workEndTime = prevItem.workEndTime[j - 1];

                        Object workReport02SleepFirst = null;

                        if (prevItem.workReport02 != null) {
                            String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime));
                            workReport02SleepFirst = prevItem.workReport02.get(key);
                        }

                        BReport02[] report02SleepFirst = workReport02SleepFirst != null && workReport02SleepFirst instanceof BReport02 ? new BReport02[]{(BReport02) workReport02SleepFirst} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workEndTime, workStartTime, prevItem.getAgroOrder().deviceId);

                        if (report02SleepFirst != null && report02SleepFirst.length > 0 && report02SleepFirst[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem copyItem = prevItem.clone();
                            copyItem.id = 0;
                            copyItem.zoneId = 0;

                            copyItem.closeTime = prevItem.closeTime;
                            copyItem.closeUserId = prevItem.closeUserId;
                            copyItem.closeUserFIO = prevItem.closeUserFIO;

                            // When the last merged row has item id 0, as the transit copies built
                            // above do, the inner gap is inserted before that row. This keeps the
                            // previous item's own gaps ahead of the travel to the current work.
                            if (((AgroOrderItem) mergedRows.get(mergedRows.size() - 1)[0]).id == 0) {
                                mergedRows.add(mergedRows.size() - 1, new Object[]{copyItem, report02SleepFirst[0], new int[]{workEndTime, workStartTime}, null});
                            } else {
                                mergedRows.add(new Object[]{copyItem, report02SleepFirst[0], new int[]{workEndTime, workStartTime}, null});
                            }
                        }
                    }
                }

                // The current work row is placed after all transit rows added for this step.
                mergedRows.add(row);
            } else {
                // Device changes: the previous row's inner gaps are emitted only when it is a
                // closed-item row, that is, one with no zone report.
                if (prevRow[1] == null && prevItem.workStartTime.length > 1) {
                    for (int j = 1; j < prevItem.workStartTime.length; j++) {
                        int workStartTime = prevItem.workStartTime[j];
                        int workEndTime = prevItem.workEndTime[j - 1];

                        Object workReport02Sleep = null;

                        if (prevItem.workReport02 != null) {
                            String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime));
                            workReport02Sleep = prevItem.workReport02.get(key);
                        }

                        BReport02[] report02Sleep = workReport02Sleep != null && workReport02Sleep instanceof BReport02 ? new BReport02[]{(BReport02) workReport02Sleep} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workEndTime, workStartTime, prevItem.getAgroOrder().deviceId);

                        if (report02Sleep != null && report02Sleep.length > 0 && report02Sleep[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem copyItem = prevItem.clone();
                            copyItem.id = 0;
                            copyItem.zoneId = 0;

                            copyItem.closeTime = prevItem.closeTime;
                            copyItem.closeUserId = prevItem.closeUserId;
                            copyItem.closeUserFIO = prevItem.closeUserFIO;

                            mergedRows.add(new Object[]{copyItem, report02Sleep[0], new int[]{workEndTime, workStartTime}, null});
                        }
                    }
                }

                // Tail of the previous device: from the end of its last stay or work to rfidEnd,
                // else the order end when out-of-order works are not searched for, else dateTo.
                int workStartTime = prevRow[1] != null && ((BReport04) prevRow[1]).endTimeZone > 0 ? ((BReport04) prevRow[1]).endTimeZone : prevItem.getWorkEndTime();

                int workEndTime = prevItem.getAgroOrder().rfidEnd > 0 ? prevItem.getAgroOrder().rfidEnd : !((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders() && prevItem.agroOrder.endTime > 0 ? prevItem.agroOrder.endTime : CommonUtils.encodeDate(dateTo);

                // существует интервал
                if (workStartTime > 0 && workEndTime > 0 && workStartTime < workEndTime) {

                    Object workReport02NachSecond = null;

                    if (prevItem.workReport02 != null) {
                        String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime));
                        workReport02NachSecond = prevItem.workReport02.get(key);
                    }

                    BReport02[] report02NachNow = workReport02NachSecond != null && workReport02NachSecond instanceof BReport02 ? new BReport02[]{(BReport02) workReport02NachSecond} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workStartTime, workEndTime, prevItem.getAgroOrder().deviceId);
                    if (report02NachNow != null && report02NachNow.length > 0) {
                        if (workReport02NachSecond == null || !(workReport02NachSecond instanceof BReport02)) {
                            if (prevItem.workReport02 == null) {
                                prevItem.workReport02 = new BJSONMap();
                            }
                            prevItem.workReport02.put(UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)), report02NachNow[0]);
                        }

                        if (report02NachNow[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                            AgroOrderItem copyItem = prevItem.clone();
                            copyItem.id = 0;
                            copyItem.zoneId = 0;

                            copyItem.closeTime = prevItem.closeTime;
                            copyItem.closeUserId = prevItem.closeUserId;
                            copyItem.closeUserFIO = prevItem.closeUserFIO;

                            mergedRows.add(new Object[]{copyItem, report02NachNow[0], new int[]{workStartTime, workEndTime}, null});
                        }
                    }
                }

                // текущую строку обрабатываем заново как первую для нового устройства
                row = null;
                // The row is treated again as the first row of the new device. Setting row to null
                // skips the folding block and clears prevRow, and stepping i back makes the loop
                // revisit the same index.
                i--;
            }

            // свод
            {
                // Folding: when the previous row has the same order and zone, and the row just
                // before the current one in mergedRows is a zone row (no transit row between
                // them), the previous stay is absorbed into the current one.
                if (prevItem != null && row != null && prevItem.agroOrderId == curItem.agroOrderId && prevItem.zoneId == curItem.zoneId) {
                    Object lastRow[] = mergedRows.get(mergedRows.size() - 2);
                    if (lastRow != null && lastRow[1] != null && lastRow[1] instanceof BReport04) {

                        BReport04 curReport04 = row[1] != null ? (BReport04) row[1] : null;
                        BReport04 prevReport04 = prevRow[1] != null ? (BReport04) prevRow[1] : null;

                        // Example: a previous stay with s 300 starting at 1000 and a current one
                        // with s 200 starting at 1500 become one stay with s 500 starting at 1000.
                        // Times are summed, speedMax is the maximum and speedAvg the pair mean.
                        if (curReport04 != null && prevReport04 != null) {
                            curReport04.s += prevReport04.s;
                            curReport04.startTimeZone = prevReport04.startTimeZone;

                            curReport04.moveTime += prevReport04.moveTime;
                            curReport04.stopTime += prevReport04.stopTime;
                            curReport04.motoTime += prevReport04.motoTime;
                            curReport04.motoTimeStop += prevReport04.motoTimeStop;
                            curReport04.timeZone += prevReport04.timeZone;
                            curReport04.speedMax = Math.max(curReport04.speedMax, prevReport04.speedMax);
                            curReport04.speedAvg = (curReport04.speedAvg + prevReport04.speedAvg) / 2;

                            // The absorbed previous row is removed, so only the combined current
                            // row remains.
                            mergedRows.remove(mergedRows.size() - 2);
                        }
                    }
                }

                // After the last row of workRows, the last device still needs its inner gaps (for
                // a closed-item row) and its tail to rfidEnd, the order end or dateTo.
                if (row != null && i == workRows.size() - 1) {

                    if (row[1] == null && curItem.workStartTime.length > 1) {
                        for (int j = 1; j < curItem.workStartTime.length; j++) {
                            int workStartTime = curItem.workStartTime[j];
                            int workEndTime = curItem.workEndTime[j - 1];

                            Object workReport02Sleep = null;

                            if (curItem.workReport02 != null) {
                                String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime));
                                workReport02Sleep = curItem.workReport02.get(key);
                            }

                            BReport02[] report02Sleep = workReport02Sleep != null && workReport02Sleep instanceof BReport02 ? new BReport02[]{(BReport02) workReport02Sleep} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workEndTime, workStartTime, curItem.getAgroOrder().deviceId);
                            if (report02Sleep != null && report02Sleep.length > 0 && report02Sleep[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                                AgroOrderItem copyItem = curItem.clone();
                                copyItem.id = 0;
                                copyItem.zoneId = 0;

                                copyItem.closeTime = curItem.closeTime;
                                copyItem.closeUserId = curItem.closeUserId;
                                copyItem.closeUserFIO = curItem.closeUserFIO;

                                mergedRows.add(new Object[]{copyItem, report02Sleep[0], new int[]{workEndTime, workStartTime}, null});
                            }
                        }
                    }

                    int workStartTime = row[1] != null && ((BReport04) row[1]).endTimeZone > 0 ? ((BReport04) row[1]).endTimeZone : curItem.getWorkEndTime();
                    int workEndTime = curItem.getAgroOrder().rfidEnd > 0 ? curItem.getAgroOrder().rfidEnd : !((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorksOutOrders() && curItem.agroOrder.endTime > 0 ? curItem.agroOrder.endTime : CommonUtils.encodeDate(dateTo);

                    if (workStartTime > 0 && workEndTime > 0 && workStartTime < workEndTime) {

                        // незавершённая работа устройства - хвост не считаем
                        for (int j = mergedRows.size() - 1; j > 0; j--) {
                            // The tail is dropped when any of this device's merged rows, back to
                            // the first other device, has an open end (endTimeZone or work end 0),
                            // because its work has not finished.
                            if (mergedRows.get(j) == null)
                                continue;

                            if (((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().deviceId != curItem.getAgroOrder().deviceId) {
                                break;
                            }

                            if (mergedRows.get(j)[1] != null && mergedRows.get(j)[1] instanceof BReport04) {
                                if (((BReport04) mergedRows.get(j)[1]).endTimeZone == 0) {
                                    workEndTime = 0;
                                    break;
                                }
                            } else {
                                if (((AgroOrderItem) mergedRows.get(j)[0]).getWorkEndTime() == 0) {
                                    workEndTime = 0;
                                    break;
                                }
                            }
                        }
                        // A tail that survives is cached on the current item and becomes a transit
                        // row when the distance reaches getMinDistanceCross.
                        if (workEndTime > 0) {
                            Object workReport02Sleep = null;

                            if (curItem.workReport02 != null) {
                                String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime));
                                workReport02Sleep = curItem.workReport02.get(key);
                            }

                            BReport02[] report02Sleep = workReport02Sleep != null && workReport02Sleep instanceof BReport02 ? new BReport02[]{(BReport02) workReport02Sleep} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(workStartTime, workEndTime, curItem.getAgroOrder().deviceId);
                            if (report02Sleep != null && report02Sleep.length > 0) {
                                if (workReport02Sleep == null || !(workReport02Sleep instanceof BReport02)) {
                                    if (curItem.workReport02 == null) {
                                        curItem.workReport02 = new BJSONMap();
                                    }
                                    curItem.workReport02.put(UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workStartTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(workEndTime)), report02Sleep[0]);
                                }

                                if (report02Sleep[0].s >= ((LoadReportAdapter_24) getLoadReportAdapter()).getMinDistanceCross()) {
                                    AgroOrderItem copyItem = curItem.clone();
                                    copyItem.id = 0;
                                    copyItem.zoneId = 0;

                                    copyItem.closeTime = curItem.closeTime;
                                    copyItem.closeUserId = curItem.closeUserId;
                                    copyItem.closeUserFIO = curItem.closeUserFIO;

                                    mergedRows.add(new Object[]{copyItem, report02Sleep[0], new int[]{workStartTime, workEndTime}, null});
                                }
                            }
                        }

                    }
                }
            }

            prevRow = row;
        }

        // Final pass: each row gets its figures and is added to dataList only if it qualifies;
        // rows of all three kinds are handled by slot 1's type.
        for (int i = 0; i < mergedRows.size(); i++) {
            Object row[] = mergedRows.get(i);

            AgroOrderItem item = (AgroOrderItem) row[0];
            if (row[1] == null) {
                // Closed-item rows are computed and returned only when closeTime is positive.
                if (item.closeTime > 0) {

                    // Each work interval falls back to the order's bounds and then to the period.
                    // The cache is consulted only when both bounds come from the item or the
                    // order, not from the period.
                    for (int j = 0; j < item.workStartTime.length; j++) {
                        int startTime = item.workStartTime[j] > 0 ? item.workStartTime[j] : (item.getAgroOrder().startTime > 0 ? item.getAgroOrder().startTime : CommonUtils.encodeDate(dateFrom));
                        int endTime = item.workEndTime[j] > 0 ? item.workEndTime[j] : (item.getAgroOrder().endTime > 0 ? item.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo));

                        Object workReport02 = null;
                        if ((item.workStartTime[j] > 0 || item.getAgroOrder().startTime > 0) && (item.workEndTime[j] > 0 || item.getAgroOrder().endTime > 0) && item.workReport02 != null) {
                            String key = UIManager.dateTimeFormat.format(CommonUtils.decodeDate(startTime)) + " - " + UIManager.dateTimeFormat.format(CommonUtils.decodeDate(endTime));
                            workReport02 = item.workReport02.get(key);
                        }

                        BReport02 report02[] = workReport02 != null && workReport02 instanceof BReport02 ? new BReport02[]{(BReport02) workReport02} : ((LoadReportAdapter_24) getLoadReportAdapter()).getReport02(startTime, endTime, item.getAgroOrder().deviceId);

                        // Intervals with no travel report add nothing.
                        if (report02 == null || report02.length == 0) {
                            continue;
                        }

                        if (row[1] == null) {
                            // row[1] is null until the first interval with a report; later
                            // intervals add into it. An interval whose report02 is null or empty
                            // is skipped.
                            row[1] = report02[0];
                        } else {
                            ((BReport02) row[1]).s += report02[0].s;
                            ((BReport02) row[1]).time += report02[0].time;

                            ((BReport02) row[1]).moveTime += report02[0].moveTime;
                            ((BReport02) row[1]).motoTimeStop += report02[0].motoTimeStop;
                            ((BReport02) row[1]).motoTimeStopEvent += report02[0].motoTimeStopEvent;
                            ((BReport02) row[1]).motoTimeStopEventCount += report02[0].motoTimeStopEventCount;

                            ((BReport02) row[1]).stopTime += report02[0].stopTime;
                            ((BReport02) row[1]).motoTime += report02[0].motoTime;
                            ((BReport02) row[1]).speedAvg = (((BReport02) row[1]).speedAvg + report02[0].speedAvg) / 2;
                            ((BReport02) row[1]).speedMax = Math.max(((BReport02) row[1]).speedMax, report02[0].speedMax);
                        }
                    }

                    // Slot 2 of a closed-item row holds the item's overall work start and end.
                    mergedRows.get(i)[2] = new int[]{item.getWorkStartTime(), item.getWorkEndTime()};

                    // ТОПЛИВО ПО МАШИНЕ НА ВЕСЬ ИНТЕРВАЛ РАБОТЫ ЗАКАЗ-НАРЯДА
                    BReport06[] report06List = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport06(item.getAgroOrder().deviceId);
                    // Fuel is computed per work interval only when the device has fuel reports and
                    // a fuel setting; otherwise slot 3 stays null.
                    if (report06List != null) {
                        BDeviceFuelSetting deviceFuelSetting = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceFuelSetting(item.getAgroOrder().deviceId);
                        if (deviceFuelSetting != null) {
                            for (int j = 0; j < item.workStartTime.length; j++) {
                                // ТОПЛИВО ПО МАШИНЕ НА ВЕСЬ ИНТЕРВАЛ РАБОТЫ ЗАКАЗ-НАРЯДА
                                int startTime = item.workStartTime[j] > 0 ? item.workStartTime[j] : (item.getAgroOrder().startTime > 0 ? item.getAgroOrder().startTime : CommonUtils.encodeDate(dateFrom));
                                int endTime = item.workEndTime[j] > 0 ? item.workEndTime[j] : (item.getAgroOrder().endTime > 0 ? item.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo));
                                double[] data06 = BReport06.getFuelData(deviceFuelSetting, report06List, startTime, endTime);

                                // ТОПЛИВО В РАБОТЕ
                                if (row[3] == null) {
                                    // The first interval fills a new six-slot array and sets slot
                                    // 5 to d0 + d2 − d1 − d4; with {50, 5, 20, _, 40} that is 50 +
                                    // 20 − 5 − 40 = 25. Later intervals add slots 1–3, overwrite
                                    // slot 4, and add their own d0 + d2 − d1 − d4 to slot 5; slot
                                    // 0 keeps the first interval's value.
                                    row[3] = new double[6];
                                    System.arraycopy(data06, 0, (double[]) row[3], 0, data06.length);
                                    (((double[]) row[3])[5]) = data06[0] + data06[2] - data06[1] - data06[4];
                                } else {
                                    (((double[]) row[3])[1]) += data06[1];
                                    (((double[]) row[3])[2]) += data06[2];
                                    (((double[]) row[3])[3]) += data06[3];
                                    (((double[]) row[3])[4]) = data06[4];
                                    (((double[]) row[3])[5]) += data06[0] + data06[2] - data06[1] - data06[4];
                                }
                            }
                        }
                    }

                    // The row is added even when no interval had a travel report, in which case
                    // slot 1 is still null.
                    dataList.add(row);
                }
            } else if (row[1] instanceof BReport04) {
                BReport04 report04 = (BReport04) row[1];

                // The zone stay is clipped to the order window. A zone bound of 0 falls back to
                // the order bound, then to the report period. An order bound of 0 leaves the zone
                // bound as it is.
                int minTime = report04.startTimeZone > 0 ? Math.max(report04.startTimeZone, item.getAgroOrder().startTime) : item.getAgroOrder().startTime > 0 ? item.getAgroOrder().startTime : CommonUtils.encodeDate(dateFrom);
                // Example: a stay from 1000 to 5000 on an order from 2000 with end 0 gives the
                // window 2000–5000.
                int maxTime = report04.endTimeZone > 0 ? (item.getAgroOrder().endTime > 0 ? Math.min(report04.endTimeZone, item.getAgroOrder().endTime) : report04.endTimeZone) : item.getAgroOrder().endTime > 0 ? item.getAgroOrder().endTime : CommonUtils.encodeDate(dateTo);

                Object result = null;

                // ШИРИНА/2
                if (((LoadReportAdapter_24) getLoadReportAdapter()).isAllowOverlapTracks()) {
                    // With overlapping tracks allowed, other devices with a report row in the same
                    // zone and with the same work type are collected, each once, with half their
                    // working width, and passed to the extended geometry call along with dateFrom
                    // and maxTime.
                    List<Integer> addDeviceIds = new ArrayList<>();
                    List<Double> addWorkWidth = new ArrayList<>();

                    for (int j = 0; j < mergedRows.size(); j++) {
                        if (mergedRows.get(j)[1] == null)
                            continue;

                        if (item.getAgroOrder().deviceId == ((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().deviceId || addDeviceIds.indexOf(((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().deviceId) != -1)
                            continue;

                        if (item.zoneId != ((AgroOrderItem) mergedRows.get(j)[0]).zoneId)
                            continue;

                        if (item.getAgroOrder().agroWorkTypeId != (((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().agroWorkTypeId))
                            continue;

                        addDeviceIds.add(((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().deviceId);
                        addWorkWidth.add(((AgroOrderItem) mergedRows.get(j)[0]).getAgroOrder().widthWork / 2d);
                    }

                    if (!addDeviceIds.isEmpty()) {
                        result = ((LoadReportAdapter_24) getLoadReportAdapter()).getMapGeomAndAreaFromTrack(minTime, maxTime, item.id, report04.deviceId, item.getAgroOrder().widthWork / 2d, item.zoneId, CommonUtils.encodeDate(dateFrom), maxTime, CommonUtils.getIntegerArray(addDeviceIds), CommonUtils.getDoubleArray(addWorkWidth));
                    }
                }
                // The plain geometry call with half the item's width is used when overlap is off,
                // when no other device qualified, or when the extended call returned nothing.
                if (result == null) {
                    result = ((LoadReportAdapter_24) getLoadReportAdapter()).getMapGeomAndAreaFromTrack(minTime, maxTime, item.id, report04.deviceId, item.getAgroOrder().widthWork / 2d, item.zoneId);
                }
                // Only a five-element result is used: [0] goes to slot 2, [1] and [2] become
                // closeLng and closeLat, and [3] and [4] the track area. Each pair is set only
                // when both parts are int[][].
                if (result != null && result instanceof Object[] && ((Object[]) result).length == 5) {
                    mergedRows.get(i)[2] = ((Object[]) result)[0];

                    if (((Object[]) result)[1] != null && ((Object[]) result)[1] instanceof int[][] && ((Object[]) result)[2] != null && ((Object[]) result)[2] instanceof int[][]) {
                        item.closeLng = (int[][]) ((Object[]) result)[1];
                        item.closeLat = (int[][]) ((Object[]) result)[2];
                    }

                    if (((Object[]) result)[3] != null && ((Object[]) result)[3] instanceof int[][] && ((Object[]) result)[4] != null && ((Object[]) result)[4] instanceof int[][]) {
                        item.setTrackArea((int[][]) ((Object[]) result)[3], (int[][]) ((Object[]) result)[4]);
                    }
                }

                // ТОПЛИВО ПО МАШИНЕ НА ВЕСЬ ИНТЕРВАЛ РАБОТЫ ЗАКАЗ-НАРЯДА
                BReport06[] report06List = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport06(item.getAgroOrder().deviceId);
                // Fuel for a zone row covers the clipped stay window and is stored in slot 3 as
                // returned, with no derived sixth value.
                if (report06List != null) {
                    BDeviceFuelSetting deviceFuelSetting = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceFuelSetting(item.getAgroOrder().deviceId);
                    if (deviceFuelSetting != null) {
                        // ТОПЛИВО В РАБОТЕ
                        double[] data06 = BReport06.getFuelData(deviceFuelSetting, report06List, minTime, maxTime);
                        mergedRows.get(i)[3] = data06;
                    }
                }

                // Zone rows are always returned, whether or not geometry or fuel was found.
                dataList.add(row);
            } else if (row[1] instanceof BReport02) {
                // Transit rows carry their interval in slot 2. A failing cast is swallowed and
                // leaves work null, so such a row is dropped.
                int[] work = null;
                try {
                    work = row[2] != null ? (int[]) row[2] : null;
                } catch (Exception e) {
                }

                // Only a two-element interval leads to fuel on exactly that interval and to the
                // row being returned.
                if (work != null && work.length == 2) {
                    int minWorkTime = work[0];
                    int maxWorkTime = work[1];

                    // ТОПЛИВО ПО МАШИНЕ НА ВЕСЬ ИНТЕРВАЛ РАБОТЫ ЗАКАЗ-НАРЯДА
                    BReport06[] report06List = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport06(item.getAgroOrder().deviceId);
                    if (report06List != null) {
                        BDeviceFuelSetting deviceFuelSetting = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceFuelSetting(item.getAgroOrder().deviceId);
                        if (deviceFuelSetting != null) {
                            // ТОПЛИВО В РАБОТЕ
                            double[] data06 = BReport06.getFuelData(deviceFuelSetting, report06List, minWorkTime, maxWorkTime);
                            mergedRows.get(i)[3] = data06;
                        }
                    }

                    dataList.add(row);
                }
            }
        }

        return dataList;
    }

    /**
     * Wraps the adapter's zone-stay query. When isFindWorkOnlyWorkUnit is on, only the intervals
     * in which the work-unit sensor is on are queried, and their results are joined. If the sensor
     * never changes, the full period is queried when the unit was on at minTime, and null is
     * returned when it was off.
     */
    private BReport04[] getReport04(int minTime, int maxTime, int deviceId, int agroWorkTypeId) {
        if (((LoadReportAdapter_24) getLoadReportAdapter()).isFindWorkOnlyWorkUnit()) {

            boolean workStart = false;
            BReport05 report05Sensors[] = null;

            // The work-unit sensor number comes from the device's agro info at minTime; with no
            // number or no matching sensor there are no events, and workStart stays false.
            BDeviceInfo deviceInfo = getLoadReportAdapter().getDeviceInfo(deviceId, minTime);
            if (deviceInfo != null && deviceInfo.deviceAgroInfo != null) {
                if (deviceInfo.deviceAgroInfo.agroWorkUnitSensorNumber > 0) {
                    BDeviceSensor workUnitSensor = ((LoadReportAdapter_24) getLoadReportAdapter()).getDeviceSensorByDeviceIdAndInternalNumber(deviceId, deviceInfo.deviceAgroInfo.agroWorkUnitSensorNumber);

                    if (workUnitSensor != null) {
                        BLocation[] locations = ((LoadReportAdapter_24) getLoadReportAdapter()).getLocationLast(minTime, deviceId);
                        if (locations != null && locations.length > 0) {
                            TrackPoint trackPoint = new TrackPoint(locations[0]);
                            // The state at minTime comes from the last location: a boolean sensor
                            // is read directly, and an analog one counts as on inside
                            // [intervalLow, intervalHigh], both bounds included.
                            if (workUnitSensor.isBool) {
                                workStart = trackPoint.getBooleanValue(workUnitSensor.internalNumber);
                            } else {
                                double value = trackPoint.getAnalogValue(workUnitSensor.internalNumber);
                                workStart = value >= workUnitSensor.intervalLow && value <= workUnitSensor.intervalHigh;
                            }
                        }

                        // The sensor events for the period are fetched even when no location was
                        // found, in which case the unit is taken as off at minTime.
                        report05Sensors = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport05(minTime, maxTime, deviceId, workUnitSensor.id);
                    }
                }
            }

            if (report05Sensors != null && report05Sensors.length > 0) {
                BReport04 reports04[] = null;
                Object sensorEnd = null;
                BEventDeviceSensor sensorStart = null;

                for (int i = 0; i < report05Sensors.length; i++) {
                    if (report05Sensors[i] == null || report05Sensors[i].event == null || !(report05Sensors[i].event instanceof BEventDeviceSensor))
                        continue;

                    BReport04 reports04Temp[] = null;

                    sensorEnd = (BEventDeviceSensor) report05Sensors[i].event;

                    // Example with workStart true, an off event at 2000 and a final on event at
                    // 3000: the first event gives minTime–2000, and the last gives 3000–maxTime.
                    if (sensorStart == null) {
                        // The first event is an off event while the unit was already on at
                        // minTime. The interval runs from minTime to this event. A single on
                        // event runs to maxTime.
                        if (workStart && ((BEventDeviceSensor) sensorEnd).state == 0) { // sensorEnd is BEventDeviceSensor
                            reports04Temp = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport04(minTime, ((BEventDeviceSensor) sensorEnd).trackerTime, deviceId, agroWorkTypeId);
                        } else if (((BEventDeviceSensor) sensorEnd).state == 1 && i == report05Sensors.length - 1) {
                            reports04Temp = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport04(((BEventDeviceSensor) sensorEnd).trackerTime, maxTime, deviceId, agroWorkTypeId);
                        }
                    } else {
                        // Between events, only an on event followed by an off event forms an
                        // interval; other pairs add nothing, except a final on event, which runs
                        // to maxTime.
                        if (sensorStart.state == 1 && ((BEventDeviceSensor) sensorEnd).state == 0) {
                            reports04Temp = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport04(sensorStart.trackerTime, ((BEventDeviceSensor) sensorEnd).trackerTime, deviceId, agroWorkTypeId);
                        } else if (((BEventDeviceSensor) sensorEnd).state == 1 && i == report05Sensors.length - 1) { // sensorEnd is BEventDeviceSensor
                            reports04Temp = ((LoadReportAdapter_24) getLoadReportAdapter()).getReport04(((BEventDeviceSensor) sensorEnd).trackerTime, maxTime, deviceId, agroWorkTypeId);
                        }
                    }

                    // The current event becomes the start for the next one, including events that
                    // produced no interval.
                    sensorStart = (BEventDeviceSensor) sensorEnd;

                    if (reports04Temp != null) {
                        if (reports04 == null) {
                            reports04 = reports04Temp;
                        } else {
                            // The array grows by the new results, which are copied into its tail,
                            // so the intervals stay in event order.
                            reports04 = Arrays.copyOf(reports04, reports04.length + reports04Temp.length);
                            System.arraycopy(reports04Temp, 0, reports04, reports04.length - reports04Temp.length, reports04Temp.length);
                        }
                    }
                }

                // When events exist but none formed an interval, this is null, and the caller then
                // builds no zone rows for the device.
                return reports04;
            } else if (!workStart) {
                return null;
            }
        }

        // The full-period query on the adapter is used when the work-unit filter is off, or when
        // it is on and the unit was on at minTime with no events in the period.
        return ((LoadReportAdapter_24) getLoadReportAdapter()).getReport04(minTime, maxTime, deviceId, agroWorkTypeId);
    }

}
