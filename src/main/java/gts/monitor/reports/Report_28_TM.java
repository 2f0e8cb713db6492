/*
 * Report 28 table model: one row per agro order work. Each work is paired with its parent order,
 * taken from the AgroOrderItem itself or looked up by id. getValue() maps 17 columns: the work id,
 * zone profile, zone and zone area, the order's work group and type, yes/no flags, the crop with
 * fallbacks to the zone, the crop year, start, end and close times, who closed it, worked and
 * specified areas, and the order id. getValueAt() formats areas, times and area percentages.
 * getCellBackgroundType() marks closed works differently for new and not-new work.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWorkType;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrderItem;

/**
 * Данные строки таблицы отчета 28
 *
 */
public class Report_28_TM extends ReportTM {

    // конструктор по умолчанию
    public Report_28_TM() {
        // Column titles come from one localized string, split at "::".
        super(UIManager.getStrings().get(1897).split("::")); // колонки
    }

    // получить данные таблицы по строке data и номеру колонки column
    @Override
    public Object getValue(Object data, int column) {
        if (data == null) return null;
        if (data instanceof SummaryRow) return data;
        Object result = null;
        if (data instanceof BAgroOrderWork) {
            BAgroOrderWork item = (BAgroOrderWork) data;
            // An AgroOrderItem carries its order; any other BAgroOrderWork is matched to its order
            // through the adapter by agroOrderId.
            BAgroOrder agroOrder = (item instanceof AgroOrderItem) ? ((AgroOrderItem) item).getAgroOrder() : getReportAdapter().getAgroOrderById(item.agroOrderId);
            switch (column) {
                case 0:
                    // The raw id here is replaced by the row number in getValueAt.
                    result = item.id;
                    break;
                case 1: {
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
                    BZonesProfile zonesProfile = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null; // профиль зон
                    result = zonesProfile != null ? zonesProfile.name : "";
                    break;
                }
                case 2: {
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
                    result = zone != null ? zone.name : "";
                    break;
                }
                case 3: {
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
                    // Zone area is divided by 10000, so 25000 becomes 2.5; an unknown zone gives
                    // 0.0.
                    result = zone != null ? zone.area / 10000.0 : 0.0;
                    break;
                }
                case 4: {
                    BAgroWorkType agroWorkType = agroOrder.agroWorkTypeId > 0 && getReportAdapter() != null ? getReportAdapter().getAgroWorkTypeById(agroOrder.agroWorkTypeId) : null; // тип работы
                    // The full name of the work type's group is shown. A positive work type id
                    // that cannot be resolved gives localized string 1855, and no work type gives
                    // an empty string.
                    result = agroWorkType != null && getReportAdapter() != null ? getReportAdapter().getAgroWorkGroupFullName(agroWorkType.agroWorkGroupId) : null;
                    if (result == null) {
                        result = agroOrder.agroWorkTypeId > 0 ? UIManager.getStrings().get(1855) : "";
                    }
                    break;
                }
                case 5: {
                    BAgroWorkType agroWorkType = agroOrder.agroWorkTypeId > 0 && getReportAdapter() != null ? getReportAdapter().getAgroWorkTypeById(agroOrder.agroWorkTypeId) : null; // тип работы
                    result = agroWorkType != null ? agroWorkType.name : (agroOrder.agroWorkTypeId > 0 ? UIManager.getStrings().get(1855) : "");
                    break;
                }
                case 6:
                    // Both flags are shown as one of two localized strings.
                    result = item.workNew ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;
                case 7:
                    result = item.workRepeated ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;
                case 8: {
                    BAgroCrop agroCrop = getReportAdapter() != null ? getReportAdapter().getAgroCropById(item.agroCropId) : null; // с/х культура
                    // The crop comes first from the work itself. Only an empty result falls back
                    // to the zone's crop, then to the zone's info text. A positive but unknown
                    // crop id gives string 1855, which is not empty, so the fallback is skipped.
                    result = agroCrop != null ? agroCrop.name : (item.agroCropId > 0 ? UIManager.getStrings().get(1855) : "");
                    if (result != null && ((String) result).isEmpty()) { // берем культуру текущую для зоны
                        BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
                        agroCrop = zone != null && getReportAdapter() != null ? getReportAdapter().getAgroCropById(zone.agroCropId) : null; // с/х культура
                        result = agroCrop != null ? agroCrop.name : (item.agroCropId > 0 ? UIManager.getStrings().get(1855) : "");
                        if (result != null && ((String) result).isEmpty())
                            result = zone != null ? zone.info : ""; // берем доп. информацию в качестве названия культуры
                    }
                    break;
                }
                case 9:
                    // A crop year of zero or less shows as an empty string.
                    result = item.yearCrop > 0 ? item.yearCrop : "";
                    break;
                case 10:
                    // The first element of the start times and the last element of the end times
                    // are used; an empty or null array gives null.
                    result = item.workStartTime != null && item.workStartTime.length > 0 ? item.workStartTime[0] : null;
                    break;
                case 11:
                    result = item.workEndTime != null && item.workEndTime.length > 0 ? item.workEndTime[item.workEndTime.length - 1] : null;
                    break;
                case 12:
                    result = item.closeTime;
                    break;
                case 13:
                    result = item.closeUserFIO != null ? item.closeUserFIO : "";
                    break;
                case 14:
                    // Both closing areas use the same 1/10000 scale as the zone area in column 3,
                    // so getValueAt can compare them.
                    result = item.closeAreaWork / 10000.0;
                    break;
                case 15:
                    result = item.closeAreaSpecified / 10000.0;
                    break;
                case 16:
                    result = agroOrder.id;
                    break;
            }
        }
        return result;
    }

    // получить значение ячейки строка/колонка
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only AgroOrderItem rows are passed on; any other row sends null to getValue and shows
        // empty.
        AgroOrderItem agroOrderItem = null;
        Object result = null;
        try {
            result = getFilteredDataList().get(rowIndex);
            if (result != null && (result instanceof AgroOrderItem))
                agroOrderItem = (AgroOrderItem) result;
            result = getValue(agroOrderItem, columnIndex);
        } catch (IndexOutOfBoundsException ioob) {
        }
        if (result != null && agroOrderItem != null && !(result instanceof SummaryRow))
            switch (columnIndex) {
                case 0: // номер строки в таблице
                    result = rowIndex + 1;
                    break;
                case 3:
                    // The decimal format is picked from UIManager.decimalFormats by the index that
                    // getPropZoneAccuracyRadiusPerimeterArea returns; zero area shows blank.
                    result = (Double) result != 0 ? UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format((Double) result) : null;
                    break;
                case 10: // время начала работ
                case 11: // время окончания работ
                case 12: // время закрытия работ
                    // Only positive Integer times are decoded and shown as date-time; anything
                    // else is blank.
                    result = result instanceof Integer && (Integer) result > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) result)) : null;
                    break;
                case 14: // площадь обработки в зоне
                {
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(agroOrderItem.zoneId) : null; // зона
                    double zoneArea = zone != null ? zone.area / 10000.0 : 0.0;
                    // Worked area is shown with its share of the zone. Example: worked 3.0 with
                    // zone area 60000 (6.0 after scaling) gives the formatted 3 plus " / 50.0",
                    // the percentage being rounded by CommonUtils.roundTo to 2 places. A zone of
                    // unknown or zero area drops the percentage.
                    result = (Double) result != 0 ? (UIManager.twoDecimalFormat.format((Double) result) +
                            (zoneArea > 0 ? " / " + CommonUtils.roundTo((Double) result / zoneArea * 100.0, 2) : "")) : null;
                    break;
                }
                case 15: // площадь обработки в зоне, по данным спецификации
                {
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(agroOrderItem.zoneId) : null; // зона
                    double zoneArea = zone != null ? zone.area / 10000.0 : 0.0;
                    // Same layout as column 14, using the specified area instead of the worked
                    // area.
                    result = (Double) result != 0 ? (UIManager.twoDecimalFormat.format((Double) result) +
                            (zoneArea > 0 ? " / " + CommonUtils.roundTo((Double) result / zoneArea * 100.0, 2) : "")) : null;
                    break;
                }
            }
        return result != null ? result : "";
    }

    // тип фона определенной ячейки (передается рендерам)
    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        try {
            Object result = getFilteredDataList().get(rowIndex);
            // Closed works (closeTime > 0) get background 4 when new and 5 otherwise; every other
            // row, and out-of-range indexes, use the superclass type.
            if (result != null && (result instanceof AgroOrderItem) && ((AgroOrderItem) result).closeTime > 0) {
                return ((AgroOrderItem) result).workNew ? 4 : 5;
            }
        } catch (IndexOutOfBoundsException ioobe) {
        }
        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
}
