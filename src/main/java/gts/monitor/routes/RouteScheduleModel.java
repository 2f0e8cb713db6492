/*
 * Table model for route schedules. getValue maps each RouteEventType to a raw value for each
 * column, and getValueAt turns those raw values into display text, row numbers and blanks. Labels
 * for type, shift and direction come from localized strings split on "::", and codes outside their
 * range show as empty cells.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.util.List;

/**
 * Данные таблицы описаний расписаний маршрутов.
 *
 */
public class RouteScheduleModel
        extends GTableModel {

    private final String[] typeNames;
    private final String[] shiftNames;
    private final String[] directionNames;

    /**
     * The three label arrays are indexed directly by a schedule's numeric type, shift and
     * direction codes.
     */
    public RouteScheduleModel(String[] header, List data) {
        super(header, data);
        typeNames = UIManager.getStrings().get(628).split("::");
        shiftNames = UIManager.getStrings().get(1844).split("::");
        directionNames = UIManager.getStrings().get(2125).split("::");
    }

    public RouteZone getZone(int zoneId) {
        return null;
    }

    @Override
    public Object getValue(Object object, int column) {
        Object result = null;
        // Rows that are not schedules yield null, which getValueAt turns into an empty string.
        if (object != null && (object instanceof RouteEventType)) {
            RouteEventType obj = (RouteEventType) object;
            switch (column) {
                case 0:
                    // This value is only a placeholder. It must be non-null so that getValueAt
                    // reaches its column 0 branch, where it is replaced with the row number.
                    result = 0;
                    break;
                case 1:
                    result = obj.name;
                    break;
                case 2:
                    result = obj.startDate;
                    break;
                case 3:
                    result = obj.endDate;
                    break;
                case 4:
                    // The extra localized suffix is added only when the type is 0 or 5 and weekend
                    // is set. For type 1 with weekend set, only the plain label is shown.
                    result = (obj.type < 0 || obj.type >= typeNames.length) ? "" : (typeNames[obj.type]
                            + ((obj.type != 0 && obj.type != 5 || !obj.weekend) ? "" : " " + UIManager.getStrings().get(1780)));
                    break;
                case 5:
                    // Code 0 counts as unset here, so shiftNames[0] is never displayed; the
                    // direction column below follows the same rule.
                    result = (obj.shift <= 0 || obj.shift >= shiftNames.length) ? "" : shiftNames[obj.shift];
                    break;
                case 6:
                    result = (obj.direct <= 0 || obj.direct >= directionNames.length) ? "" : directionNames[obj.direct];
                    break;
                case 7:
                    RouteZone zone = getZone(obj.changeDirectZoneId);
                    result = zone != null ? zone.toString() : "";
                    break;
                case 8:
                    result = obj.deviationIntervalLeft;
                    break;
                case 9:
                    result = obj.deviationIntervalRight;
                    break;
                case 10:
                    result = obj.countZonesLinks;
                    break;
                case 11:
                    result = obj.countFlights;
                    break;
                case 12:
                    // The distance is divided by 1000 and rounded to two places; for example,
                    // 12345 becomes 12.345 before rounding.
                    result = CommonUtils.roundTo(obj.distance / 1000D, 2);
                    break;
                case 13:
                    result = obj.auto ?
                            UIManager.getStrings().get(32) :
                            "";
                    break;
                case 14:
                    result = obj.syncId;
                    break;
                case 15:
                    result = obj.syncId;
                    break;
            }
        }
        return result;
    }

    @Override
    public Object getValueAt(int filteredRowIndex, int column) {
        Object value = null;
        try {
            // A stale or out-of-range row index is swallowed and leaves value null, which gives an
            // empty cell.
            value = getValue(getFilteredDataList().get(filteredRowIndex), column);
        } catch (IndexOutOfBoundsException e) {
        }
        if (value != null) {
            switch (column) {
                case 0:
                    // Shows a 1-based row number within the filtered view, so the first visible
                    // row shows 1.
                    value = filteredRowIndex + 1;
                    break;
                case 2:
                case 3:
                    // Dates are stored as Integer codes; zero or a negative value means no date
                    // and gives an empty cell.
                    value = ((Integer) value) > 0 ? UIManager.dateFormat.format(CommonUtils.decodeDate((Integer) value)) : null;
                    break;
                case 8:
                case 9:
                    value = CommonUtils.formatDuration((Integer) value, "HMS");
                    break;
                case 10:
                case 11:
                    // Zero counts are blanked, so only positive link and flight counts are shown.
                    value = (value instanceof Integer && ((Integer) value) > 0) ? value : null;
                    break;
                case 12:
                    value = ((Double) value) > 0 ? UIManager.twoDecimalFormat.format((Double) value) : "";
                    break;
            }
        }
        return value == null ? "" : value;
    }

    @Override
    public int getCellFontStyle(int filteredRowIndex, int column) {
        // Both sync id columns use font style 5; every other column keeps the superclass style.
        if (column == 14 || column == 15) {
            return 5;
        }
        return super.getCellFontStyle(filteredRowIndex, column);
    }

}
