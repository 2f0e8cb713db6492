/*
 * Supplies a report table model over agro-order work rows, each normally an Object[] whose first
 * slot holds a BAgroOrderWork, second a BReport04 or BReport02, third area or zone-time data and
 * fourth a double[] of fuel readings. getValue derives raw values for columns 0 to 64 from these
 * slots and from lookups through the report adapter, while getValueAt formats them for display.
 * order sorts through the base class and then appends a totals row summed from getValue, which
 * getValueAt recognises as the last row of a list with more than one row. The span and background
 * hooks read the same row layout to merge columns 17 to 29 of open works backed by BReport02 and
 * to shade closed works.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Модель таблицы отчета по работам агрозаданий.
 */
public class Report_24_TM extends ReportTM {

    /**
     * Splits UIManager string 1381 on "::" and passes the pieces to the base class constructor.
     */
    public Report_24_TM() {
        super(UIManager.getStrings().get(1381).split("::"));
    }

    /**
     * Runs the base span setup first, then merges columns 17 to 29 into one span in each row whose
     * work is still open (closeTime 0) and whose second slot is a BReport02; getCellBackgroundType
     * later checks these merged cells.
     */
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // Column indexes merged per matching row; they cover zone, work, crop and area columns up
        // to the non-working area column.
        int[] cAarr = {17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        for(int i = 0; i < getFilteredDataList().size(); i++) {
            try {
                Object o = getFilteredDataList().get(i);
                if(o != null && o instanceof Object[]) {
                    Object[] oAr = (Object[]) o;
                    if(oAr[0] != null && oAr[0] instanceof BAgroOrderWork &&
                            ((BAgroOrderWork) oAr[0]).closeTime == 0 &&
                            oAr[1] != null && oAr[1] instanceof BReport02) {
                        // Each call merges only row i, so every qualifying row gets its own
                        // horizontal span and rows are never joined with each other.
                        getTableCellSpanAttribute().combine(new int[] {i}, cAarr);
                    } // if
                } // if
            } catch(IndexOutOfBoundsException e) {
                // An index that falls outside the filtered list ends the loop instead of
                // propagating the exception.
                break;
            } // try
        } // for
    }

    /**
     * Returns a new list holding the base class ordering of dl, with a totals row appended when
     * that ordering has more than one element; dl itself is not extended here.
     */
    @Override
    public List order(List dl) {
        List<Object> l = new ArrayList<Object>();
        l.addAll(super.order(dl));
        // A single row gets no totals row, which matches getValueAt treating the last row as
        // totals only when the list size is not 1.
        if(l.size() > 1) {
            // получим итоги
            List<Integer> zoneIds = new ArrayList<Integer>();
            // Accumulators are named after the column they total: 26 field area, 27 to 29 areas,
            // 36 distance, 37 and 38 durations, 45 to 47 fuel, 62 actual worked area.
            double da26 = 0D;
            double da27 = 0D;
            double da28 = 0D;
            double da29 = 0D;
            double da36 = 0D;
            int iTotal_37 = 0;
            int iTotal_38 = 0;
            double da45 = 0D;
            double da46 = 0D;
            double da47 = 0D;
            double da62 = 0D;
            for(Object i : l) {
                try {
                    if(i != null && i instanceof Object[]) {
                        Object oAr = ((Object[]) i)[0]; // (BAgroOrderWork)
                        // Field area is added only the first time a zone id appears, so works on
                        // the same field count it once; e.g. two rows in zone 7 with 12.5 and one
                        // in zone 9 with 8.0 give 20.5. A row whose first slot is not a
                        // BAgroOrderWork throws here, the empty catch swallows it, and that row
                        // adds no area.
                        if(zoneIds.indexOf(((BAgroOrderWork) oAr).zoneId) == -1) {
                            zoneIds.add(((BAgroOrderWork) oAr).zoneId);
                            da26 += (Double) getValue(i, 26);
                        } // if!
                    } // if!
                } catch(Exception e) { } // try!
                // Each column is summed inside its own try, so a null value (unboxing throws) or a
                // value of another type skips only that column for that row; values are rounded to
                // two decimals before adding, so the total is the sum of the rounded values.
                try {
                    da27 += CommonUtils.roundTo((Double)getValue(i, 27), 2);
                } catch(Exception e) { } // try!
                try {
                    da28 += CommonUtils.roundTo((Double)getValue(i, 28), 2);
                } catch(Exception e) { } // try!
                try {
                    da29 += CommonUtils.roundTo((Double)getValue(i, 29), 2);
                } catch(Exception e) { } // try!
                try { da36 += CommonUtils.roundTo((Double)getValue(i, 36), 2);} catch(Exception e) {} // try!
                // Durations are summed as Integer; a null from getValue skips the row for that
                // column.
                try { iTotal_37 += (Integer)getValue(i, 37);} catch(Exception e) {} // try!
                try { iTotal_38 += (Integer)getValue(i, 38);} catch(Exception e) {} // try!
                // Columns 45 and 46 share one try, so when column 45 fails for a row, that row
                // adds nothing to column 46 either.
                try {
                    da45 += CommonUtils.roundTo((Double)getValue(i, 45), 2);
                    da46 += CommonUtils.roundTo((Double)getValue(i, 46), 2);
                } catch(Exception e) {} // try!
                try { da47 += CommonUtils.roundTo((Double)getValue(i, 47), 2);} catch(Exception e) {} // try!
                try { da62 += CommonUtils.roundTo((Double)getValue(i, 62), 2);;} catch(Exception e) {} // try!
            } // for
            // The totals row is an Object[] of 65 slots with a null first slot, so getValue hands
            // its slots back unchanged and getValueAt formats only the summed columns; the
            // remaining null slots show as empty cells.
            l.add(
                    new Object[]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, // 0-13
                            null, null, null, null, null, null, null, null, null, null, null, null, // 14-25
                            da26, // 26
                            da27, // 27
                            da28, // 28
                            da29, // 29
                            null, // 30
                            null, // 31
                            null, // 32
                            null, // 33
                            null, // 34
                            null, // 35
                            da36, // 36
                            iTotal_37, // 37
                            iTotal_38, // 38
                            null, // 39
                            null, // 40
                            null, // 41
                            null, // 42
                            null, // 43
                            null, // 44
                            da45, // 45
                            da46, // 46
                            da47, // 47
                            null, // 48
                            null, // 49
                            null, // 50
                            null, // 51
                            null, // 52
                            null, // 53
                            null, // 54
                            null, // 55
                            null, // 56
                            null, // 57
                            null, // 58
                            null, // 59
                            null, // 60
                            null, // 61
                            da62, // 62
                            null, // 63
                            null}); // 64
        } // if!
        return l;
    }

    /**
     * Computes the raw value of one column for one row: returns SummaryRow objects as they are,
     * returns slots of rows without a BAgroOrderWork directly, and otherwise resolves the order
     * and switches on the column index; unknown columns, or no report adapter, give null.
     */
    @Override
    public Object getValue(Object o, int columnIndex) {
        if(o == null) return null;
        // A SummaryRow is returned as the value of every column.
        if(o instanceof SummaryRow) return o;
        Object v = null;
        if(o instanceof Object[] && getReportAdapter() != null) {
            Object[] oAr = (Object[]) o;
            BAgroOrderWork agroOrderWork = oAr[0] != null && oAr[0] instanceof BAgroOrderWork ? (BAgroOrderWork)oAr[0] : null;
            // Rows whose first slot is not a BAgroOrderWork, such as the totals row built in
            // order, are read slot by slot.
            if(agroOrderWork == null) return oAr[columnIndex];
            AgroOrder agroOrder = null;
            // An AgroOrderItem carries its order; any other work builds a new AgroOrder from the
            // adapter lookup on each call, so each cell repeats that lookup.
            if(agroOrderWork instanceof AgroOrderItem) {
                agroOrder = ((AgroOrderItem)agroOrderWork).getAgroOrder();
            } else {
                agroOrder = new AgroOrder(getReportAdapter().getAgroOrderById(agroOrderWork.agroOrderId));
            } // if!
            BReport04 br04 = oAr[1] != null && oAr[1] instanceof BReport04 ? (BReport04) oAr[1] : null;
            // The third slot is kept as an area payload only when the second slot is a BReport04.
            Object o3 = br04 != null && oAr[2] != null ? oAr[2]: null;
            // A closed work replaces the payload with closeAreaWork scaled by 10000 as a Double;
            // e.g. 45000 gives 4.5.
            if(agroOrderWork.closeTime > 0) {
                o3 = agroOrderWork.closeAreaWork / 10000D;
            } else {
                if(o3 != null) {
                    if(o3 instanceof Double) {
                        o3 = ((Double) o3).doubleValue() / 10000D;
                    } else if(o3 instanceof double[] && ((double[])o3).length == 2) {
                        o3 = new double[] {((double[])o3)[0], ((double[])o3)[1] / 10000D};
                    } else {
                        o3 = null;
                    } // if!
                } // if!
            } // if!
            // With a BReport02 the third slot is cast to int[] holding zone start and end times,
            // which columns 30 to 35 read as zt[0] and zt[1].
            BReport02 br02 = oAr[1] != null && oAr[1] instanceof BReport02 ? (BReport02) oAr[1] : null;
            int[] zt = br02 != null ? (int[])oAr[2]: null;
            // Missing fuel readings default to four zeros; several columns below check ir.length >
            // 4 before reading index 4 or 5.
            double[] ir = oAr[3] != null ? (double[])oAr[3] : new double[] {0D, 0D,0D, 0D};
            switch(columnIndex) {
                // An order id of 0 or less shows as an empty cell.
                case 0: v = agroOrder.id > 0 ? agroOrder.id : ""; break;
                case 1: v = agroOrder.startTime; break; // Начало работы
                case 2: v = agroOrder.endTime; break; // Конец работы
                case 3:
                    BCatalogObject catalogObject = getReportAdapter().getCatalogObjectById(agroOrder.clientObjectId);
                    // The catalog columns share one fallback pattern: the catalog name when found,
                    // UIManager string 1855 when an id is set but has no entry, and an empty
                    // string when the id is not positive.
                    v = catalogObject != null ? catalogObject.name : agroOrder.clientObjectId > 0 ? UIManager.getStrings().get(1855) : ""; break; // Клиент
                case 4:
                    BCatalogDriver catalogDriver = getReportAdapter().getCatalogDriverById(agroOrder.catalogDriverId0);
                    // The driver column falls back further to the free-text driverName when no
                    // catalog id is set.
                    v = catalogDriver != null ? catalogDriver.fio : agroOrder.catalogDriverId0 > 0 ? UIManager.getStrings().get(1855) : agroOrder.driverName != null ? agroOrder.driverName : ""; break; // Водитель (оператор)
                case 5:
                    BCatalogDriver catalogDriver1 = getReportAdapter().getCatalogDriverById(agroOrder.catalogDriverId1);
                    v = catalogDriver1 != null ? catalogDriver1.fio : agroOrder.catalogDriverId1 > 0 ? UIManager.getStrings().get(1855) : ""; break; // Помощник водителя
                case 6:
                    BDeviceGroup deviceGroup = getReportAdapter().getDeviceGroupByDeviceId(agroOrder.deviceId);
                    v = deviceGroup != null ? deviceGroup.name : ""; break; // Группа устройств
                case 7:
                    BDevice device = getReportAdapter().getDeviceById(agroOrder.deviceId);
                    v = device != null ? device.name : ""; break; // Устройство
                case 8:
                    // Columns 8 to 13 read device info as of the order start time; company columns
                    // need the company flag and company info, vehicle columns need the auto flag
                    // and vehicle info, otherwise they show empty.
                    BDeviceInfo deviceInfo = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    BCatalogCompany catalogCompany = deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null ? getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
                    v = catalogCompany != null ? catalogCompany.name : ""; break; // Предприятие
                case 9:
                    BDeviceInfo deviceInfo1 = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    BCatalogCompanyDepartment companyDepartment = deviceInfo1 != null && deviceInfo1.company && deviceInfo1.deviceCompanyInfo != null ? getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo1.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                    v = companyDepartment != null ? companyDepartment.name : ""; break; // Подразделение
                case 10:
                    BDeviceInfo deviceInfo2 = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    BCatalogVehicleGroup vehicleGroup = deviceInfo2 != null && deviceInfo2.auto && deviceInfo2.deviceAutoInfo != null ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo2.deviceAutoInfo.catalogVehicleId) : null;
                    v = vehicleGroup != null ? vehicleGroup.name : ""; break; // Группа автомобилей
                case 11:
                    BDeviceInfo deviceInfo3 = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    BCatalogVehicle vehicle = deviceInfo3 != null && deviceInfo3.auto && deviceInfo3.deviceAutoInfo != null ? getReportAdapter().getCatalogVehicleById(deviceInfo3.deviceAutoInfo.catalogVehicleId) : null;
                    v = vehicle != null ? vehicle.name : ""; break; // Автомобиль
                case 12:
                    BDeviceInfo deviceInfo4 = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    v = deviceInfo4 != null && deviceInfo4.auto && deviceInfo4.deviceAutoInfo != null ? deviceInfo4.deviceAutoInfo.autoGovNumber : ""; break; // Гос.номер
                case 13:
                    BDeviceInfo deviceInfo5 = getReportAdapter().getDeviceInfo(agroOrder.deviceId, agroOrder.startTime);
                    v = deviceInfo5 != null && deviceInfo5.auto && deviceInfo5.deviceAutoInfo != null ? deviceInfo5.deviceAutoInfo.autoSerialNumber : ""; break; // Зав.номер
                case 14:
                    BAgroEquipment agroEquipment = agroOrder.agroEquipmentId > 0 ? getReportAdapter().getAgroEquipmentById(agroOrder.agroEquipmentId) : null;
                    // The group full name is looked up from the equipment's group id; a null
                    // result falls through to the 1855 or empty fallback below.
                    v = agroEquipment != null ? getReportAdapter().getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId) : null;
                    if(v == null) v = agroOrder.agroEquipmentId > 0 ? UIManager.getStrings().get(1855) : "";
                    break; // Вид агрегата
                case 15:
                    BAgroEquipment agroEquipment1 = agroOrder.agroEquipmentId > 0 ? getReportAdapter().getAgroEquipmentById(agroOrder.agroEquipmentId) : null;
                    v = agroEquipment1 != null ? agroEquipment1.name : agroOrder.agroEquipmentId > 0 ? UIManager.getStrings().get(1855) : ""; break; // Агрегат
                case 16:
                    BAgroEquipment agroEquipment2 = agroOrder.agroEquipmentId > 0 ? getReportAdapter().getAgroEquipmentById(agroOrder.agroEquipmentId) : null;
                    v = agroEquipment2 != null ? agroEquipment2.serialNumb : agroOrder.agroEquipmentId > 0 ? UIManager.getStrings().get(1855) : ""; break; // Зав.номер агрегата
                case 17:
                    BZone zone = getReportAdapter().getZoneById(agroOrderWork.zoneId);
                    BZonesProfile zonesProfile = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;
                    // The zone profile name is preferred; rows backed by BReport02 without a
                    // profile show UIManager string 1527, others show empty.
                    v = zonesProfile != null ? zonesProfile.name : br02 != null ? UIManager.getStrings().get(1527) : ""; break; // Участок
                case 18:
                    BZone zone0 = getReportAdapter().getZoneById(agroOrderWork.zoneId);
                    v = zone0 != null ? zone0.name : ""; break; // Поле
                case 19:
                    BAgroWorkType agroWorkType = agroOrder.agroWorkTypeId > 0 ? getReportAdapter().getAgroWorkTypeById(agroOrder.agroWorkTypeId) : null;
                    v = agroWorkType != null ? getReportAdapter().getAgroWorkGroupFullName(agroWorkType.agroWorkGroupId) : null;
                    if(v == null) v = agroOrder.agroWorkTypeId > 0 ? UIManager.getStrings().get(1855) : "";
                    break; // Вид работы
                case 20:
                    BAgroWorkType agroWorkType0 = agroOrder.agroWorkTypeId > 0 ? getReportAdapter().getAgroWorkTypeById(agroOrder.agroWorkTypeId) : null;
                    v = agroWorkType0 != null ? agroWorkType0.name : agroOrder.agroWorkTypeId > 0 ? UIManager.getStrings().get(1855) : ""; break; // Работа
                case 21: v = agroOrderWork.workNew ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33); break; // Новая обработка
                case 22: v = agroOrderWork.workRepeated ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33); break; // Повторная обработка
                case 23:
                    BAgroCrop agroCrop = getReportAdapter().getAgroCropById(agroOrderWork.agroCropId);
                    // Crop is resolved in three steps: the work's own crop, then the crop assigned
                    // to the work's zone, then the zone's info text when both names come out
                    // empty.
                    v = agroCrop != null ? agroCrop.name : agroOrderWork.agroCropId > 0 ? UIManager.getStrings().get(1855) : "";
                    if(v != null && ((String)v).isEmpty()) {
                        BZone zone1 = getReportAdapter().getZoneById(agroOrderWork.zoneId);
                        BAgroCrop agroCrop0 = zone1 != null ? getReportAdapter().getAgroCropById(zone1.agroCropId) : null;
                        v = agroCrop0 != null ? agroCrop0.name : agroOrderWork.agroCropId > 0 ? UIManager.getStrings().get(1855) : "";
                        if(v != null && ((String)v).isEmpty()) {
                            v = zone1 != null ? zone1.info : "";
                        } // if!
                    } // if!
                    break; // Культура
                // A year of 0 or less shows as an empty cell.
                case 24: v = agroOrderWork.yearCrop > 0 ? agroOrderWork.yearCrop : ""; break; // Год посадки, год урожая
                case 25: v = agroOrder.widthWork; break; // Ширина захвата агрегата
                case 26:
                    BZone zone2 = getReportAdapter().getZoneById(agroOrderWork.zoneId);
                    // Zone area is scaled by 10000; a missing zone gives 0.0, which getValueAt
                    // renders as an empty cell.
                    v = zone2 != null ? zone2.area / 10000D : 0D; break; // Площадь поля
                case 27: // Площадь выполненных работ
                    // Passed area is working width times distance divided by 10000, with distance
                    // taken from the payload array's first element when present, else from br04.s;
                    // e.g. width 12 and distance 5000 give 6.0. Rows without a BReport04 give 0.0.
                    if(o3 != null && o3 instanceof double[]) {
                        v = br04 != null ? (agroOrder.widthWork * ((double[])o3)[0]) / 10000D : 0D;
                    } else {
                        v = br04 != null ? (agroOrder.widthWork * br04.s) / 10000D : 0D;
                    } // if!
                    break;
                case 28: // В рабочем состоянии
                    // Working area is the payload's second element or the Double itself, and null
                    // when there is no payload.
                    if(o3 != null && o3 instanceof double[]) {
                        v = ((double[])o3)[1];
                    } else {
                        v = o3;
                    } // if!
                    break;
                case 29: // В нерабочем состоянии
                    // Non-working area is passed area minus working area; e.g. 6.0 passed and 4.5
                    // worked give 1.5. With no payload the value is 0.0.
                    if(o3 != null) {
                        if(o3 instanceof double[]) {
                            v = br04 != null ? (agroOrder.widthWork * ((double[])o3)[0]) / 10000D - ((double[])o3)[1] : 0D;
                        } else if(o3 instanceof Double) {
                            v = br04 != null ? (agroOrder.widthWork * br04.s) / 10000D - ((Double)o3) : 0D;
                        } // if!
                    } else {
                        v = 0D;
                    } // if!
                    break;
                // Columns 30 to 32 carry the same timestamp, which getValueAt shows as date, time
                // and date-time; the source is the BReport04 zone start, then zt[0], then for
                // closed works the first recorded work start.
                case 30:
                case 31:
                case 32:
                    if(br04 != null) v = br04.startTimeZone;
                    else if(zt != null) v = zt[0];
                    else if(agroOrderWork.closeTime > 0) { // если работа закрыта, и это продолжается (br04 == null), а это точка начала зоны, то
                        v = agroOrderWork.workStartTime != null && agroOrderWork.workStartTime.length > 0 ? agroOrderWork.workStartTime[0]: null;
                    } // if!
                    break; // Начало работы на зоне
                case 33:
                case 34:
                case 35:
                    // Mirrors columns 30 to 32 for the zone end, taking the last recorded work end
                    // for closed works.
                    if(br04 != null) v = br04.endTimeZone;
                    else if(zt != null) v = zt[1];
                    else if(agroOrderWork.closeTime > 0) { // если работа закрыта, и это продолжается (br04 == null), а это точка окончания зоны, то
                        v = agroOrderWork.workEndTime != null && agroOrderWork.workEndTime.length > 0 ? agroOrderWork.workEndTime[agroOrderWork.workEndTime.length - 1]: null;
                    } // if!
                    break; // Конец работы на зоне
                case 36:
                    // Distance is divided by 1000, preferring BReport04 over BReport02; with
                    // neither the cell stays null.
                    if(br04 != null) // this is BReport04
                        v = br04.s / 1000D;
                    else if(br02 != null)
                        v = br02.s / 1000D;
                    break; // Пробег
                case 37:
                    if(br04 != null) v = br04.moveTime;
                    else if(br02 != null) v = br02.moveTime;
                    break; // Время движения
                case 38:
                    if(br04 != null) v = br04.stopTime;
                    else if(br02 != null) v = br02.stopTime;
                    break; // Время остановки
                case 39:
                    v = agroOrder.speedNormMoveWork;
                    break; // Скорость нормативая
                case 40:
                    if(br04 != null) v = br04.speedAvg;
                    else if(br02 != null) v = br02.speedAvg;
                    break; // Скорость средняя
                case 41:
                    if(br04 != null) v = br04.speedMax;
                    else if(br02 != null) v = br02.speedMax;
                    break; // Скорость максимальная
                case 42: // Производительность на моточасах (Га/ч)
                    // Passed area per movement hour; movement time must exceed 3600 seconds,
                    // otherwise 0.0. E.g. 6.0 over 7200 s gives 6.0 / 2 = 3.0. The BReport02
                    // branch needs a positive payload, which exists only for closed works since
                    // the payload is otherwise kept just with a BReport04.
                    v = 0d;
                    if(br04 != null && br04.moveTime > 3600) v = ((agroOrder.widthWork * br04.s) / 10000D) / (br04.moveTime / 3600D);
                    else if (o3 != null && ((o3 instanceof Double && ((Double) o3) > 0D) || (o3 instanceof double[] && (((double[]) o3)[1]) > 0D))
                            && br02 != null && br02.moveTime > 3600) v = ((agroOrder.widthWork * br02.s) / 10000D) / (br02.moveTime / 3600D);
                    break;
                case 43: // Производительность на моточасах (Га/ч)
                    // Worked area per movement hour, using the same 3600-second threshold; e.g.
                    // 4.5 over 5400 s gives 4.5 / 1.5 = 3.0.
                    v = 0d;
                    if(o3 instanceof double[]) v = (((double[])o3)[1]);
                    else if(o3 instanceof Double) v = o3;
                    if((Double)v > 0D) {
                        if (br04 != null && br04.moveTime > 3600) v = (Double)v / (br04.moveTime / 3600D);
                        else if (br02 != null && br02.moveTime > 3600) v = (Double)v / (br02.moveTime / 3600D);
                        else v = 0D;
                    } // if!
                    break;
                case 44: // Топливо на начало работы
                    v = ir != null && ir.length > 0 ? ir[0] : 0.0D;
                    break;
                case 45: // Расход топлива на стоянках
                    v = ir[0] != 0D && ir[4] != 0D ? ir[2] : 0D;
                    break;
                case 46: // Расход топлива при движении
                    v = ir[0] != 0D && ir[4] != 0D ? ir[1] : 0D;
                    break;
                case 47: // Расход топлива моточасы
                    // Fuel used is the sixth reading when present, otherwise ir[0] + ir[2] - ir[1]
                    // - ir[4]; e.g. {100, 30, 10, 0, 5} gives 100 + 10 - 30 - 5 = 75. Fewer than
                    // five readings give 0.0.
                    v = ir != null && ir.length > 4
                            ? ir.length > 5 ? ir[5] : ir[0] + ir[2] - ir[1] - ir[4]
                            : 0D;
                    break;
                case 48: // Удельный расход на площадь
                    // 0 - fuelStart
                    // 1 - fuelMove
                    // 2 - fuelStop
                    // 3 - fuelMotoTime
                    // 4 - fuelCritical
                    // 5 - fuelSensorWork
                    v = 0d;
                    // Fuel used divided by passed area; e.g. 75 over 6.0 gives 12.5. The BReport02
                    // branch again applies only when a positive worked area exists.
                    if(ir != null && ir.length > 4) {
                        if (br04 != null && (agroOrder.widthWork * br04.s / 10000D) > 0D) v = (ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / (agroOrder.widthWork * br04.s / 10000D);
                        else if (o3 != null &&
                                ((o3 instanceof Double && ((Double)o3) > 0D) ||
                                        (o3 instanceof double[] && ((double[])o3)[1] > 0D)) &&
                                br02 != null && (agroOrder.widthWork * br02.s / 10000D) > 0D) v = (ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / (agroOrder.widthWork * br02.s / 10000D);
                    }
                    break;
                case 49:
                    v = 0D;
                    Object iGha = 0D;
                    if(o3 instanceof double[]) iGha = ((double[])o3)[1];
                    else if(o3 instanceof Double) iGha = o3;
                    if(ir != null && ir.length > 4 && (Double)iGha > 0D) {
                        // Fuel used divided by worked area; e.g. 75 over 4.5 gives about 16.67.
                        // Zero or missing worked area leaves 0.0.
                        v = ir != null && ir.length > 4 && (Double)iGha > 0D ? (ir.length > 5 ? ir[5] : ir[0] + ir[2] - ir[1] - ir[4]) / (Double)iGha : 0D;
                    }
                    break;
                case 50: // Удельный расход на площадь по норме
                    // The area norm is fuelNormArea when positive, otherwise (distance / 100000 ×
                    // fuelNormWorkUnit0) divided by passed area; e.g. distance 5000 and unit norm
                    // 20 give 1.0 / 6.0 ≈ 0.167. It requires a BReport04 and a positive passed
                    // area.
                    v = br04 != null && (agroOrder.widthWork * br04.s / 10000D) > 0D && (agroOrder.fuelNormArea > 0D || agroOrder.fuelNormWorkUnit0 > 0D)
                            ? agroOrder.fuelNormArea > 0D ? agroOrder.fuelNormArea : ((br04.s / 100000D) * agroOrder.fuelNormWorkUnit0) / (agroOrder.widthWork * br04.s / 10000D)
                            : 0D;
                    break;
                case 51: // Экономия/перерасход топлива на 1 пройденную площадь
                    // Economy ratio is 1 minus actual fuel per passed area over the area norm;
                    // e.g. 12.5 against a norm of 10 gives -0.25, shown as -25.0 once getValueAt
                    // multiplies by 100.
                    v = (agroOrder.fuelNormArea > 0D || agroOrder.fuelNormWorkUnit0 > 0D) && ir != null && ir.length > 4 && br04 != null && (agroOrder.widthWork * br04.s / 10000D) > 0D
                            ? (1D - ((ir.length > 5 ? ir[5] : ir[0] + ir[2] - ir[1] - ir[4]) / (agroOrder.widthWork * br04.s / 10000D)) / ((agroOrder.fuelNormArea > 0D
                            ? agroOrder.fuelNormArea
                            : ((br04.s / 100000D) * agroOrder.fuelNormWorkUnit0) / (agroOrder.widthWork * br04.s / 10000D))))
                            : 0D;
                    break;
                case 52:
                    v = 0D;
                    iGha = 0D;
                    if(o3 instanceof double[]) iGha = ((double[])o3)[1];
                    else if(o3 instanceof Double) v = iGha = o3;
                    // Same ratio as column 51 but per worked area, so iGha replaces the passed
                    // area in both the actual and the unit-norm divisor.
                    v = (agroOrder.fuelNormArea > 0D || agroOrder.fuelNormWorkUnit0 > 0D) && ir != null && ir.length > 4 && br04 != null && (Double)iGha > 0D
                            ? (1D - ((ir.length > 5 ? ir[5] : ir[0] + ir[2] - ir[1] - ir[4]) / ((Double)iGha)) / ((agroOrder.fuelNormArea > 0D
                            ? agroOrder.fuelNormArea
                            : ((br04.s / 100000D) * agroOrder.fuelNormWorkUnit0) / ((Double)iGha))))
                            : 0D;
                    break;
                case 53: // Удельный расход на время
                    // Fuel per motor hour: fuel used over motoTime seconds times 3600; e.g. 75
                    // over 9000 s gives 30.0. Motor time must exceed 3600 seconds, BReport04
                    // first, then BReport02.
                    v = ir != null && ir.length > 4
                            ? br04 != null && br04.motoTime > 3600
                            ? ((ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / br04.motoTime) * 3600
                            : br02 != null && br02.motoTime > 3600 ? ((ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / br02.motoTime) * 3600 : 0D
                            : 0D;
                    break;
                case 54: // Норма расхода топлива на моточасы
                    v = agroOrder.fuelNormWorkUnit1;
                    break;
                case 55: // Экономия/перерасход топлива (процент) на моточасы
                    // Economy ratio per motor hour: 1 minus actual rate over the norm; e.g. 30
                    // against 25 gives -0.2. The BReport02 branch divides by fuelNormMoveUnit1
                    // instead of fuelNormWorkUnit1.
                    v = ir != null && ir.length > 4
                           ? br04 != null && br04.motoTime > 3600 && agroOrder.fuelNormWorkUnit1 > 0D
                            ? 1D - (((ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / br04.motoTime) * 3600) / agroOrder.fuelNormWorkUnit1
                            : br02 != null && br02.motoTime > 3600 && agroOrder.fuelNormMoveUnit1 > 0D
                            ? 1D - (((ir.length > 5 ? ir[5] : (ir[0] + ir[2] - ir[1] - ir[4])) / br02.motoTime) * 3600) / agroOrder.fuelNormMoveUnit1 : 0D
                            : 0D;
                    break;
                case 56: // Слив\заправка
                    // Returns the fifth reading, or 0.0 when fewer than five readings exist.
                    v = ir != null && ir.length > 4 ? ir[4] : 0.0D;
                    break;
                case 57: v = agroOrder.addTime; break; // Время добавления
                case 58: v = agroOrder.addUserFIO != null ? agroOrder.addUserFIO : ""; break; // Кто добавил
                case 59: v =  agroOrder.responsible != null ? agroOrder.responsible : ""; break; // Ответственный
                case 60: v = ((BAgroOrderWork)oAr[0]).closeTime; break; // Дата закрытия
                case 61: v =  ((BAgroOrderWork)oAr[0]).closeUserFIO != null ? ((BAgroOrderWork)oAr[0]).closeUserFIO : ""; break; // Кто закрыл
                case 62:
                    if(o3 instanceof double[]) v = ((double[])o3)[1];
                    else if(o3 instanceof Double) v = o3;
                    // A positive closeAreaSpecified, scaled by 10000, overrides the worked area
                    // from the payload.
                    if(((BAgroOrderWork)oAr[0]).closeAreaSpecified > 0D) v = ((BAgroOrderWork)oAr[0]).closeAreaSpecified / 10000D;
                    break; // ОтработаноФакт
                case 63: v = agroOrder.syncId; break; // Ид синхронизации
                case 64: v = agroOrder.syncName; break; // Имя синхронизации
            } // switch
        } // if!
        return v;
    }


    /**
     * Returns the display text for a cell: detail rows go through getValue, the last row of a
     * multi-row list is read as the totals row, zero values mostly become empty cells, and null is
     * always returned as "".
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object v = null;
        // A row index outside the filtered list leaves v null, so the cell shows "".
        try {
            v = getFilteredDataList().get(rowIndex);
        } catch(IndexOutOfBoundsException e) { } // try!
        if(v != null && v instanceof Object[]) {
            Object[] oAr = (Object[]) v;
            // The last row counts as the totals row only when the list has more than one row,
            // matching the condition under which order appends it.
            if(rowIndex >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1) {
                Double fieldArea = 0D;
                v = oAr[columnIndex];
                if(v != null) {
                    switch(columnIndex) {
                        // The decimal format for field area is picked from
                        // UIManager.decimalFormats by the zone accuracy property.
                        case 26: v = (((Double)v) != 0D) ? UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format((Double) v) : null; break;
                        case 27:
                        case 29:
                        case 36:
                        case 62: v = (((Double)v) != 0D) ? UIManager.twoDecimalFormat.format((Double) v) : null; break;
                        case 28:
                            // In the totals row the percentage uses the summed field area stored
                            // in slot 26 of the same row.
                            try { fieldArea = (Double)oAr[26]; } catch (Exception e) { } // try!
                            v = ((Double)v) != 0D
                                    ? UIManager.twoDecimalFormat.format((Double) v)
                                    + " / " + CommonUtils.roundTo(((Double) v).doubleValue() / fieldArea.doubleValue() * 100D, 2)
                                    : null;
                            break;
                        case 37:
                        case 38: v = CommonUtils.formatDuration(((Integer)v), UIManager.getReportFormatTime()); break; // Время движения / остановки
                        case 45:
                        case 46:
                        case 47:
                            // Fuel totals are rounded to one decimal; a zero total shows as empty.
                            v = ((Double)v) != 0D ? CommonUtils.roundTo((Double) v, 1) : null;
                            break;
                    } // switch
                } // if
            } else {
                Double fieldArea = 0D;
                v = getValue(oAr, columnIndex);
                if(v != null) {
                    switch (columnIndex) {
                        case 1:
                        case 2:
                        case 32:
                        case 35:
                        case 57:
                        case 60:
                            // Timestamps arrive as Integer and are decoded with
                            // CommonUtils.decodeDate; 0 or less shows as empty.
                            v = ((Integer) v) > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) v)) : null;
                            break;
                        case 25:
                        case 27:
                        case 29:
                        case 36:
                        case 62: v = (((Double) v) != 0D) ? UIManager.twoDecimalFormat.format((Double) v) : null; break;
                        case 42:
                        case 43: v = ((Double) v) != 0D ? UIManager.twoDecimalFormat.format((Double) v) : null; break; // gha
                        case 26: v = ((Double) v) != 0D ? UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format((Double) v) : null; break;
                        case 28:
                            try { fieldArea = (Double)getValue(oAr, 26); } catch (Exception e) { } // try!
                            // Worked area is shown with its share of the field; e.g. 4.5 of 9.0
                            // gives the two-decimal text of 4.5 followed by " / 50.0". The suffix
                            // is omitted when the field area is not positive.
                            v =  ((Double)v) != 0D
                                    ? UIManager.twoDecimalFormat.format((Double) v)
                                        + (fieldArea > 0D ? " / " + CommonUtils.roundTo(((Double) v) / fieldArea * 100D, 2) : "")
                                    : null;
                            break;
                        case 31:
                        // Columns 31 and 34 show only the time of day and columns 30 and 33 only
                        // the date of the shared zone timestamps.
                        case 34: v = ((Integer) v) > 0 ? UIManager.timeFormat.format(CommonUtils.decodeDate((Integer) v)) : null; break;
                        case 30:
                        case 33: v = ((Integer) v) > 0 ? UIManager.dateFormat.format(CommonUtils.decodeDate((Integer) v)) : null; break;
                        case 37:
                        case 38: v = CommonUtils.formatDuration(((Integer) v), UIManager.getReportFormatTime()); break; // Время движения / остановки
                        case 39:
                        case 44:
                        case 45:
                        case 46:
                        case 48:
                        case 49:
                        case 50:
                        case 56:
                        case 53: // Удельный расход на время
                        case 54: // Норма расхода топлива на моточасы
                        case 47:
                            // Fuel and norm values are rounded to one decimal, with zero shown as
                            // empty.
                            v = ((Double) v) != 0D ? CommonUtils.roundTo((Double) v, 1) : null;
                            break;
                        case 51:
                        case 52:
                        // Ratio columns are shown as percentages with two decimals; e.g. -0.2
                        // becomes -20.0.
                        case 55: v = ((Double) v) != 0D ? CommonUtils.roundTo((Double) v * 100D, 2) : null; break;
                    } // switch
                } // if
            } // if
        } // if!
        return v != null ? v : "";
    }

    /**
     * Closed works take background 4 or 5 by their workNew flag; merged cells of rows backed by
     * BReport02 take 0; every other case defers to the base class.
     */
    @Override
    public int getCellBackgroundType(int row, int col) {
        try {
            Object o = getFilteredDataList().get(row);
            if(o != null && o instanceof Object[]) {
                Object[] oAr = (Object[]) o;
                if(oAr[0] != null && oAr[0] instanceof BAgroOrderWork &&
                   ((BAgroOrderWork) oAr[0]).closeTime > 0) {
                    return ((BAgroOrderWork) oAr[0]).workNew ? 4 : 5;
                } // if!
                // Only cells inside a span from initializeTableCellSpanAttribute get type 0; other
                // cells of the same row fall through to the base class.
                if(oAr[1] != null && oAr[1] instanceof BReport02 &&
                        getTableCellSpanAttribute().isCombinedAnyCell(row, col))
                    return 0;
            } // if!
        } catch(IndexOutOfBoundsException e) { } // try!
        return super.getCellBackgroundType(row, col);
    }

    /**
     * Columns 63 and 64 use font style 5; all other columns use the base style.
     */
    @Override
    public int getCellFontStyle(int row, int col) {
        switch(col) {
            case 63:
            case 64: return 5;
            default:
                return super.getCellFontStyle(row, col);
        } // switch!
    }
}
