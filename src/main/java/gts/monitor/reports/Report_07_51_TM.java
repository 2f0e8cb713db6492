/*
 * Builds the table model for the 07_51 report, which shows one row per BReport07_51 record with a
 * date header row before each run of records that share a date. order() sorts through the
 * superclass, inserts an Integer date before each such run and fills rowNumbers with per-date
 * counters. getValueAt() reads rowNumbers and the filtered data list by the same row index, so the
 * two line up only when that list is the one order() produced. getValue() turns a record into a
 * raw value for each column, using report adapter lookups where needed. getValueAt() formats that
 * value for display, initializeTableCellSpanAttribute() merges each header row across all columns,
 * and the last two methods choose the background and font codes.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_51;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_51_TM
extends ReportTM {
    /**
     * Holds one entry per row of the list returned by order(): null for each date header and a
     * 1-based counter for each record, which restarts after every header; it stays empty when
     * order() skips grouping.
     */
    protected List rowNumbers = new ArrayList();

    public Report_07_51_TM() {
        // The column titles come from one UI string resource, split at each "::", so the resource
        // text fixes how many columns the model has.
        super(UIManager.getStrings().get(1589).split("::"));
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        // The superclass sets up the span attribute first; if that leaves it null, no header rows
        // are merged.
        super.initializeTableCellSpanAttribute();
        if (this.getTableCellSpanAttribute() != null) {
            // Lists every column index from 0 to count minus 1, so each combine call spans the
            // whole width of the row.
            int[] columnList = new int[this.getColumnCount()];
            for (int j = 0; j < this.getColumnCount(); ++j) {
                columnList[j] = j;
            }
            for (int i = 0; i < this.getFilteredDataList().size(); ++i) {
                try {
                    // Only Integer entries, the date headers that order() inserts, are merged;
                    // record rows keep their separate cells.
                    if (!(this.getFilteredDataList().get(i) instanceof Integer)) continue;
                    this.getTableCellSpanAttribute().combine(new int[]{i}, columnList);
                }
                catch (IndexOutOfBoundsException e) {
                    // An index error, from the data list or from combine, ends the merging early
                    // and leaves the rows already merged as they are.
                    return;
                }
            }
        }
    }

    @Override
    public Comparator instanceTableComparator(int columnIndex) {
        return new Report07_51Comparator(this, this, columnIndex);
    }

    @Override
    public List order(List source) {
        // Grouping relies on the superclass sort placing records with the same date next to each
        // other; if they are not adjacent, the same date gets more than one header.
        List rv = super.order(source);
        // The list is cleared on every call, so numbers from an earlier ordering never remain,
        // even when grouping is skipped below.
        this.rowNumbers.clear();
        // Null or empty results, and any source that still holds a loading record, are returned as
        // sorted, with no headers and with rowNumbers left empty.
        if (rv != null && !rv.isEmpty() && !this.containsLoadingRecord(source)) {
            List orderedDataList = new ArrayList();
            // Starting from 0 means the first record always gets a header unless its own date is
            // 0. For example, records dated 5, 5 and 7 become [5, r1, r2, 7, r3].
            int date = 0;
            for (int i = 0; i < rv.size(); ++i) {
                Object o = rv.get(i);
                // Nulls and objects of any other type are dropped, so the grouped list holds only
                // Integer headers and records.
                if (o == null || !(o instanceof BReport07_51)) continue;
                if (date != ((BReport07_51)o).date) {
                    date = ((BReport07_51)o).date;
                    orderedDataList.add(date);
                }
                orderedDataList.add((BReport07_51)o);
            }
            rv = orderedDataList;
            int rowNumber = 0;
            // Numbers the grouped list. [5, r1, r2, 7, r3] gives rowNumbers [null, 1, 2, null, 1],
            // so each entry lines up with a row.
            for (int i = 0; i < orderedDataList.size(); ++i) {
                try {
                    Object o = rv.get(i);
                    if (o instanceof Integer) {
                        rowNumber = 0;
                        this.rowNumbers.add(null);
                        continue;
                    }
                    if (!(o instanceof BReport07_51)) continue;
                    this.rowNumbers.add(++rowNumber);
                }
                catch (IndexOutOfBoundsException e) {
                    // On an index error the grouped list is still returned, although rowNumbers
                    // may then be shorter than it.
                    return orderedDataList;
                }
            }
        }
        return rv;
    }

    @Override
    public Object getValue(Object element, int columnIndex) {
        // Null stays null, and titles and Integer date headers pass through unchanged; only
        // records are split into columns.
        Object rv = null;
        if (element == null) {
            rv = null;
        } else if (element instanceof ReportTitle) {
            rv = element;
        } else if (element instanceof BReport07_51) {
            BReport07_51 elem = (BReport07_51)element;
            switch (columnIndex) {
                case 0: {
                    // Column 0 is a placeholder here; getValueAt replaces it with the row number
                    // kept in rowNumbers.
                    rv = 0;
                    break;
                }
                case 1: {
                    // Every adapter lookup falls back to an empty string when there is no adapter
                    // or the lookup finds nothing.
                    BDevice device = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(elem.deviceId) : null;
                    rv = device != null ? device.name : "";
                    break;
                }
                case 2: {
                    BDeviceGroup deviceGroup = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceGroupByDeviceId(elem.deviceId) : null;
                    rv = deviceGroup != null ? deviceGroup.name : "";
                    break;
                }
                case 3: {
                    // Device info is fetched for the record's own date, so the company and vehicle
                    // columns reflect that day's assignment.
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    // Company and department names are shown only when the device info has its
                    // company flag set and carries company details.
                    BCatalogCompany company = deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
                    rv = company != null ? company.name : "";
                    break;
                }
                case 4: {
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    BCatalogCompanyDepartment department = deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                    rv = department != null ? department.name : "";
                    break;
                }
                case 5: {
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    // Columns 5 to 8 need the auto flag and auto details; without them, the cells
                    // are empty strings.
                    BCatalogVehicleGroup vehicleGroup = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    rv = vehicleGroup != null ? vehicleGroup.name : "";
                    break;
                }
                case 6: {
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    BCatalogVehicle vehicle = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    rv = vehicle != null ? vehicle.name : "";
                    break;
                }
                case 7: {
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    rv = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                    break;
                }
                case 8: {
                    BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(elem.deviceId, elem.date) : null;
                    rv = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                    break;
                }
                case 9: {
                    BRoute route = this.getReportAdapter() != null ? this.getReportAdapter().getRouteById(elem.routeId) : null;
                    rv = route != null ? Route.getDisplayName(route) : "";
                    break;
                }
                case 10: {
                    rv = elem.countFlightsPlan;
                    break;
                }
                case 11: {
                    // Fact count 1, less done count 1 and fact counts 2, 3 and 4; for example, 10
                    // - 4 - 1 - 2 - 1 gives 2. The result can be zero or negative, and getValueAt
                    // then shows a blank.
                    rv = elem.getCountFlightsFact(1) - elem.getCountFlightsDone(1) - elem.getCountFlightsFact(2) - elem.getCountFlightsFact(3) - elem.getCountFlightsFact(4);
                    break;
                }
                case 12: {
                    int av = elem.getCountFlightsFact(1) - elem.getCountFlightsDone(1) - elem.getCountFlightsFact(2) - elem.getCountFlightsFact(3) - elem.getCountFlightsFact(4);
                    // The percentage of planned flights is 0.0 whenever the count or the plan is
                    // not positive, which avoids dividing by zero; for example, 2 of a plan of 8
                    // gives 25.0 before rounding.
                    rv = CommonUtils.roundTo((av > 0 && elem.countFlightsPlan > 0 ? (double)av / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 13: {
                    rv = elem.getCountFlightsFact(2) - elem.getCountFlightsDone(2);
                    break;
                }
                case 14: {
                    // Same percentage rule as column 12, applied to fact count 2 less done count
                    // 2.
                    rv = CommonUtils.roundTo((elem.getCountFlightsFact(2) - elem.getCountFlightsDone(2) > 0 && elem.countFlightsPlan > 0 ? (double)(elem.getCountFlightsFact(2) - elem.getCountFlightsDone(2)) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 15: {
                    rv = elem.getCountFlightsFact(3) - elem.getCountFlightsDone(3);
                    break;
                }
                case 16: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsFact(3) - elem.getCountFlightsDone(3) > 0 && elem.countFlightsPlan > 0 ? (double)(elem.getCountFlightsFact(3) - elem.getCountFlightsDone(3)) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 17: {
                    rv = elem.getCountFlightsDone(1);
                    break;
                }
                case 18: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsDone(1) > 0 && elem.countFlightsPlan > 0 ? (double)elem.getCountFlightsDone(1) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 19: {
                    rv = elem.getCountFlightsDone(2);
                    break;
                }
                case 20: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsDone(2) > 0 && elem.countFlightsPlan > 0 ? (double)elem.getCountFlightsDone(2) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 21: {
                    rv = elem.getCountFlightsDone(3);
                    break;
                }
                case 22: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsDone(3) > 0 && elem.countFlightsPlan > 0 ? (double)elem.getCountFlightsDone(3) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 23: {
                    rv = elem.getCountFlightsFact(4);
                    break;
                }
                case 24: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsFact(4) > 0 && elem.countFlightsPlan > 0 ? (double)elem.getCountFlightsFact(4) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 25: {
                    // The sum at index 3 is divided by 1000 and rounded to two decimals; columns
                    // 30 and 31 do the same with index 0 of the average and sum arrays.
                    rv = CommonUtils.roundTo(elem.sSum[3] / 1000.0, 2);
                    break;
                }
                case 26: {
                    rv = elem.getCountFlightsFact(1);
                    break;
                }
                case 27: {
                    rv = CommonUtils.roundTo((elem.getCountFlightsFact(1) > 0 && elem.countFlightsPlan > 0 ? (double)elem.getCountFlightsFact(1) / (double)elem.countFlightsPlan * 100.0 : 0.0));
                    break;
                }
                case 28: {
                    rv = elem.timeFlightAvg;
                    break;
                }
                case 29: {
                    rv = elem.timeFlights;
                    break;
                }
                case 30: {
                    rv = CommonUtils.roundTo(elem.sAvg[0] / 1000.0, 2);
                    break;
                }
                case 31: {
                    rv = CommonUtils.roundTo(elem.sSum[0] / 1000.0, 2);
                    break;
                }
                case 32: {
                    rv = elem.startTimeFact;
                    break;
                }
                case 33: {
                    BRouteZone routeZone = this.getReportAdapter() != null ? this.getReportAdapter().getRouteZoneById(elem.startRouteZoneIdFact) : null;
                    rv = routeZone != null ? RouteZone.getDisplayName(routeZone) : "";
                    break;
                }
                case 34: {
                    rv = elem.endTimeFact0;
                    break;
                }
                case 35: {
                    rv = elem.endTimeFact1;
                    break;
                }
                case 36: {
                    BRouteZone routeZone = this.getReportAdapter() != null ? this.getReportAdapter().getRouteZoneById(elem.endRouteZoneIdFact) : null;
                    rv = routeZone != null ? RouteZone.getDisplayName(routeZone) : "";
                    break;
                }
                case 37: {
                    // Gives a duration only when both times are positive, otherwise 0; a start of
                    // 1000 and an end of 1600 gives 600. Column 38 does the same with the second
                    // end time.
                    rv = elem.startTimeFact > 0 && elem.endTimeFact0 > 0 ? elem.endTimeFact0 - elem.startTimeFact : 0;
                    break;
                }
                case 38: {
                    rv = elem.startTimeFact > 0 && elem.endTimeFact1 > 0 ? elem.endTimeFact1 - elem.startTimeFact : 0;
                    break;
                }
                case 39: {
                    rv = elem.stopTime;
                    break;
                }
                case 40: {
                    rv = elem.countPassengersSum;
                    break;
                }
                case 41: {
                    // The average load is scaled by 100 to a percentage, and non-positive averages
                    // become 0.0.
                    rv = CommonUtils.roundTo((elem.loadPassengersAvg > 0.0 ? elem.loadPassengersAvg * 100.0 : 0.0));
                    break;
                }
                case 42: {
                    BDevice device = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(elem.deviceId) : null;
                    rv = device != null ? device.syncId : "";
                    break;
                }
                case 43: {
                    BRoute route = this.getReportAdapter() != null ? this.getReportAdapter().getRouteById(elem.routeId) : null;
                    rv = route != null ? route.syncId : "";
                }
            }
        } else if (element instanceof Integer) {
            rv = element;
        }
        return rv;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        Object rowNumber = null;
        // Both lookups ignore index errors and leave null behind, so an out-of-range row, or a row
        // with no number, ends up as an empty string or a null row number.
        try {
            rowNumber = this.rowNumbers.get(rowIndex);
        }
        catch (IndexOutOfBoundsException e) {
        }
        try {
            value = this.getFilteredDataList().get(rowIndex);
        }
        catch (IndexOutOfBoundsException e) {
        }
        if (value != null && !(value instanceof ReportTitle)) {
            if (value instanceof BReport07_51) {
                // The raw value comes from getValue first; the switch below then formats it by
                // column group.
                value = this.getValue(value, columnIndex);
                switch (columnIndex) {
                    case 0: {
                        // Column 0 shows the counter from rowNumbers rather than getValue's
                        // placeholder.
                        value = rowNumber;
                        break;
                    }
                    case 10: 
                    case 11: 
                    case 13: 
                    case 15: 
                    case 17: 
                    case 19: 
                    case 21: 
                    case 23: 
                    case 26: 
                    case 40: {
                        // These casts expect getValue to return an Integer for these columns; zero
                        // or negative counts are shown blank rather than as 0.
                        value = ((Integer)value).intValue() > 0 ? ((Integer)value) : "";
                        break;
                    }
                    case 12: 
                    case 14: 
                    case 16: 
                    case 18: 
                    case 20: 
                    case 22: 
                    case 24: 
                    case 27: 
                    case 41: {
                        // Percentages are written with the integer format, and a value of 0.0
                        // shows as blank.
                        value = ((Double)value).doubleValue() > 0.0 ? UIManager.integerFormat.format((Double)value) : "";
                        break;
                    }
                    case 25: 
                    case 30: 
                    case 31: {
                        value = ((Double)value).doubleValue() > 0.0 ? UIManager.twoDecimalFormat.format((Double)value) : "";
                        break;
                    }
                    case 28: 
                    case 29: 
                    case 37: 
                    case 38: 
                    case 39: {
                        // Durations are formatted with the report's time format, and 0 means no
                        // duration, so the cell is left blank.
                        value = ((Integer)value).intValue() > 0 ? CommonUtils.formatDuration(((Integer)value).intValue(), UIManager.getReportFormatTime()) : "";
                        break;
                    }
                    case 32: 
                    case 34: 
                    case 35: {
                        // Encoded timestamps are decoded and shown with date and time; 0 marks an
                        // unset time and stays blank.
                        value = ((Integer)value).intValue() > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer)value).intValue())) : "";
                    }
                }
            } else if (value instanceof Integer) {
                // A date header row shows its date, formatted without time, in every column; the
                // merge set up earlier shows it across the row.
                value = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)value).intValue()));
            }
        }
        return value != null ? value : "";
    }

    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        try {
            Object value = this.getFilteredDataList().get(rowIndex);
            // A header row gets background 1 in every column, whatever the column index.
            if (value != null && value instanceof Integer) {
                return 1;
            }
            // Columns 13, 14, 19 and 20 share code 4, columns 15, 16, 21 and 22 share code 8, and
            // columns 23 to 25 share code 5; all other columns get 0.
            switch (columnIndex) {
                case 19: 
                case 20: {
                    return 4;
                }
                case 13: 
                case 14: {
                    return 4;
                }
                case 15: 
                case 16: {
                    return 8;
                }
                case 21: 
                case 22: {
                    return 8;
                }
                case 23: 
                case 24: {
                    return 5;
                }
                case 25: {
                    return 5;
                }
            }
        }
        catch (IndexOutOfBoundsException e) {
            // A row index outside the filtered list falls back to the default background 0.
            return 0;
        }
        return 0;
    }

    @Override
    public int getCellFontStyle(int rowIndex, int columnIndex) {
        // Columns 42 and 43, the device and route sync ids, get font style 5; every other column
        // defers to the superclass.
        if (columnIndex == 42 || columnIndex == 43) {
            return 5;
        }
        return super.getCellFontStyle(rowIndex, columnIndex);
    }
}
