/*
 * Table model for a per-route report whose rows are grouped by date. order() inserts an Integer
 * date row before each run of BReport07_01 records with the same date, and fills rowNumbers with a
 * numbering that restarts at 1 after each date row. getValue turns a record plus its route into a
 * raw Integer, Double or String per column, and getValueAt formats that value for display. Date
 * rows are spanned across every column by initializeTableCellSpanAttribute and get background type
 * 1. getValueAt reads rowNumbers by the same row index it uses for the filtered data list, so it
 * relies on the two lists lining up.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_01;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_01_TM extends ReportTM {
	/**
	 * Chooses the denominator of every percentage column: 0, the default, divides by
	 * countFlightsPlan, and any other value divides by countFlightsPlanFix.
	 */
	private int calcPercentFact;
    
    /**
     * Holds one entry per row of the list that order() returns: null for a date row, and the
     * 1-based position within its date for a record.
     */
    protected List rowNumbers = new ArrayList();
    
    public Report_07_01_TM() {
        // The resource string is split on "::" into the array the superclass constructor takes.
        super(UIManager.getStrings().get(1591).split("::"));
    }

    public void setCalcPercentFact(int calcPercentFact) {
		this.calcPercentFact = calcPercentFact;
	}

    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            int[] columns = new int[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++)
                columns[i] = i;
            // Rows holding an Integer are the date rows inserted by order(). If the list shrinks
            // while this runs, the IndexOutOfBoundsException ends the pass early.
            for (int i = 0; i < getFilteredDataList().size(); i++) {
                try {
                    if (getFilteredDataList().get(i) instanceof Integer)
                        getTableCellSpanAttribute().combine(new int[] {i}, columns);
                } catch (IndexOutOfBoundsException e) { return; }
            }
        }
    }

    public Comparator instanceTableComparator(int col) {
        return new Report07_01Comparator(this, this, col);
    }

    /**
     * Sorts through the superclass, then rebuilds the list with date rows and recomputes
     * rowNumbers. rowNumbers is cleared first, so after an early return it stays empty and column
     * 0 shows blank.
     */
    public List order(List list) {
        List result = super.order(list);
        rowNumbers.clear();
        // Date rows are not inserted while a loading record is present in the input list.
        if (result == null || result.isEmpty() || containsLoadingRecord(list))
            return result;
        
        // добавить строки с датами перед записями каждой даты
        List tmp = new ArrayList();
        // Tracks the date of the previous record. Because it starts at 0, no date row is inserted
        // before leading records whose date is 0.
        int date = 0;
        for (int i = 0; i < result.size(); i++) {
            Object object = result.get(i);
            // Only BReport07_01 records are carried over, so nulls and any other objects in result
            // are dropped from the returned list.
            if (object != null && object instanceof BReport07_01) {
                // A date row is added whenever the date differs from the previous record's date,
                // so a date that reappears after another date gets a second date row.
                if (date != ((BReport07_01)object).date) {
                    tmp.add(date = ((BReport07_01)object).date);
                }
                tmp.add((BReport07_01)object);
            }
        }
        result = tmp;

        // Example: for [dateA, r1, r2, dateB, r3], rowNumbers becomes [null, 1, 2, null, 1].
        int rowNumber = 0;
        for (int i = 0; i < result.size(); i++) {
            try {
                Object object = result.get(i);
                if (object instanceof Integer) {
                    rowNumber = 0;
                    rowNumbers.add(null);
                } else if (object instanceof BReport07_01)
                    rowNumbers.add(Integer.valueOf(++rowNumber));
            } catch (IndexOutOfBoundsException e) { break; }
        }
        return result;
    }

    /**
     * Returns unformatted values. A null input gives null, and a SummaryRow or Integer date row is
     * returned as it is. For a record whose route cannot be found, every column gives null.
     */
    public Object getValue(Object o, int col) {
        if (o == null)
            return null;
        else if (o instanceof SummaryRow)
            return o;
        Object result = null;
        if (o instanceof BReport07_01) {
            BReport07_01 object = (BReport07_01)o;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(object.routeId) : null;
            if (route != null) {
                switch(col) {
                // This placeholder is replaced with the row number from rowNumbers in getValueAt.
                case 0 : result = Integer.valueOf(0); break;
                case 1 : result = Route.getDisplayName(route); break;
                case 2 : result = Integer.valueOf(route.countZones); break;
                case 3 : result = Integer.valueOf(object.countDevicesOnRoutePlan); break;
                case 4 : result = Integer.valueOf(object.countDevicesPlan); break;
                case 5 : result = Integer.valueOf(object.deviceIdsOnRouteFact != null ? object.deviceIdsOnRouteFact.length : 0); break;
                case 6 :
                    StringBuilder text = null;
                    // Joins the non-empty autoGovNumber values of auto devices with ", ". Devices
                    // without info, or whose number is missing, are skipped. Text stays null when
                    // there are no device ids, and is empty when none of the devices qualify.
                    if (getReportAdapter() != null && object.deviceIdsOnRouteFact != null && object.deviceIdsOnRouteFact.length > 0) {
                        text = new StringBuilder();
                        for (int deviceId : object.deviceIdsOnRouteFact) {
                            BDeviceInfo info = getReportAdapter().getDeviceInfo(deviceId, object.date);
                            if (info != null && info.auto && info.deviceAutoInfo != null && info.deviceAutoInfo.autoGovNumber != null &&
                                    !info.deviceAutoInfo.autoGovNumber.isEmpty()) {
                                if (text.length() > 0)
                                    text.append(",").append(" ");
                                text.append(info.deviceAutoInfo.autoGovNumber);
                            }
                        }
                    }
                    result = text != null ? text.toString() : null; 
                    break;
                case 7 : result = Integer.valueOf(object.countFlightsPlan); break;
                case 8 : result = Integer.valueOf(object.countFlightsPlanFix); break;
                // Fact count of type 1, minus those done, minus the fact counts of types 2, 3 and
                // 4. Example: 10 - 4 - 2 - 1 - 1 = 2.
                case 9 : result = Integer.valueOf(object.getCountFlightsFact(1) - object.getCountFlightsDone(1) - object.getCountFlightsFact(2) - object.getCountFlightsFact(3) - object.getCountFlightsFact(4)); break;
                case 10 : 
                	int count = object.getCountFlightsFact(1) - object.getCountFlightsDone(1) - object.getCountFlightsFact(2) - object.getCountFlightsFact(3) - object.getCountFlightsFact(4);
                	// Each percentage is 0 unless both the count and the chosen denominator are
                	// positive, which avoids division by zero and hides negative counts. Example:
                	// count 2 and countFlightsPlan 8 give 25.0.
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(count > 0 && object.countFlightsPlan > 0 ? ((double)count / (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(count > 0 && object.countFlightsPlanFix > 0 ? ((double)count / (double)object.countFlightsPlanFix) * 100 : 0));                	
                	break;
                case 11 : result = Integer.valueOf(object.getCountFlightsFact(2) - object.getCountFlightsDone(2)); break;
                case 12 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(2) - object.getCountFlightsDone(2) > 0 && object.countFlightsPlan > 0 ? ((double)(object.getCountFlightsFact(2) - object.getCountFlightsDone(2))/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(2) - object.getCountFlightsDone(2) > 0 && object.countFlightsPlanFix > 0 ? ((double)(object.getCountFlightsFact(2) - object.getCountFlightsDone(2))/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 13 : result = Integer.valueOf(object.getCountFlightsFact(3) - object.getCountFlightsDone(3)); break;
                case 14 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(3) - object.getCountFlightsDone(3) > 0 && object.countFlightsPlan > 0 ? ((double)(object.getCountFlightsFact(3) - object.getCountFlightsDone(3))/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(3) - object.getCountFlightsDone(3) > 0 && object.countFlightsPlanFix > 0 ? ((double)(object.getCountFlightsFact(3) - object.getCountFlightsDone(3))/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 15 : result = Integer.valueOf(object.getCountFlightsDone(1)); break;
                case 16 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(1) > 0 && object.countFlightsPlan > 0 ? ((double)object.getCountFlightsDone(1)/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(1) > 0 && object.countFlightsPlanFix > 0 ? ((double)object.getCountFlightsDone(1)/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 17 : result = Integer.valueOf(object.getCountFlightsDone(2)); break;
                case 18 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(2) > 0 && object.countFlightsPlan > 0 ? ((double)object.getCountFlightsDone(2)/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(2) > 0 && object.countFlightsPlanFix > 0 ? ((double)object.getCountFlightsDone(2)/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 19 : result = Integer.valueOf(object.getCountFlightsDone(3)); break;
                case 20 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(3) > 0 && object.countFlightsPlan > 0 ? ((double)object.getCountFlightsDone(3)/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsDone(3) > 0 && object.countFlightsPlanFix > 0 ? ((double)object.getCountFlightsDone(3)/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 21 : result = Integer.valueOf(object.getCountFlightsFact(4)); break;
                case 22 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(4) > 0 && object.countFlightsPlan > 0 ? ((double)object.getCountFlightsFact(4)/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(4) > 0 && object.countFlightsPlanFix > 0 ? ((double)object.getCountFlightsFact(4)/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                // The sum is divided by 1000.0 and rounded to two decimals, the same way as in
                // columns 28 and 29.
                case 23 : result = Double.valueOf(CommonUtils.roundTo(object.sSum[3] / 1000.0, 2)); break;
                case 24 : result = Integer.valueOf(object.getCountFlightsFact(1)); break;
                case 25 : 
                	if (calcPercentFact == 0)
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(1) > 0 && object.countFlightsPlan > 0 ? ((double)object.getCountFlightsFact(1)/ (double)object.countFlightsPlan) * 100 : 0));
                	else
                		result = Double.valueOf(CommonUtils.roundTo(object.getCountFlightsFact(1) > 0 && object.countFlightsPlanFix > 0 ? ((double)object.getCountFlightsFact(1)/ (double)object.countFlightsPlanFix) * 100 : 0));
                	break;
                case 26 : result = Integer.valueOf(object.timeFlightAvg); break;
                case 27 : result = Integer.valueOf(object.timeFlights); break;
                case 28 : result = Double.valueOf(CommonUtils.roundTo(object.sAvg[0] / 1000.0, 2)); break;
                case 29 : result = Double.valueOf(CommonUtils.roundTo(object.sSum[0] / 1000.0, 2)); break;
                case 30 : result = Integer.valueOf(object.countPassengersSum); break;
                // loadPassengersAvg is scaled by 100 only when it is positive, otherwise 0.
                case 31 : result = Double.valueOf(CommonUtils.roundTo(object.loadPassengersAvg > 0 ? object.loadPassengersAvg * 100 : 0)); break;
                }
            }
        } else if (o instanceof Integer)
            result = o;
        return result;
    }

    /**
     * Formats the value from getValue for display and never returns null. A missing value becomes
     * "". A date row becomes a formatted date, and a SummaryRow is returned as the object itself.
     */
    public Object getValueAt(int row, int col) {
        Object date = null;
        try {
            // Both lookups tolerate a row past the end of either list, leaving null in place of
            // the value.
            date = rowNumbers.get(row);
        } catch (IndexOutOfBoundsException e) {};
        Object result = null;
        try {
            result = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {};
        if (result == null || result instanceof SummaryRow) {
        } else if (result instanceof BReport07_01) {
            result = getValue(result, col);
            // Column 0 is entered even when getValue gave null, so a record still shows its row
            // number when its route is missing.
            if (result != null || col == 0) switch(col) {
                case 0 : result = date; break;
                case 2 : case 3 : case 4 : case 5 : case 7 : case 8 : case 9 : case 11 : case 13 : 
                case 15 : case 17 : case 19 : case 21 : case 24 : case 30 :
                    // These casts rely on getValue returning an Integer. A record whose route is
                    // missing yields null, which skips this switch and shows a blank. Zero
                    // and negative values display as blank.
                    result = ((Integer)result).intValue() > 0 ? (Integer)result : ""; break;
                case 10 : case 12 : case 14 : case 16 : case 18 : case 20 : case 22 : case 25 : case 31 :
                    // Percentages are formatted with integerFormat, and non-positive values show
                    // as blank.
                    result = ((Double)result).doubleValue() > 0 ? UIManager.integerFormat.format((Double)result) : ""; break;
                case 23 : case 28 : case 29 : 
                    // These columns, divided by 1000 in getValue, are shown with two decimals.
                    result = ((Double)result).doubleValue() > 0 ? UIManager.twoDecimalFormat.format((Double)result) : ""; break;
                case 26 : case 27 :
                    // These column values are durations, formatted with the report time format set
                    // in UIManager.
                    result = ((Integer)result).intValue() > 0 ?
                        CommonUtils.formatDuration(((Integer)result).intValue(), UIManager.getReportFormatTime()) : ""; break;
            }
        } else if (result instanceof Integer)
            result = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)result).intValue()));
        // A null result becomes an empty string, which covers a null row, a missing route and an
        // index past the end.
        return (result != null ? result : "");
    }
    
    @Override
    public int getCellBackgroundType(int row, int col) {
        try {
            Object o = getFilteredDataList().get(row);
            if (o != null && o instanceof Integer)
                return 1;
            switch(col) {
                case 11 : case 12 : case 17 : case 18 : return 4;
                case 13 : case 14 : case 19 : case 20 : return 8;
                case 21 : case 22 : case 23 : return 5;
                default : return 0;
            }
        } catch (IndexOutOfBoundsException e) {}
        return 0;
    }
}
