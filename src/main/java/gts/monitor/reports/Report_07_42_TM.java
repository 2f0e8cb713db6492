/*
 * Builds the table model for a report of per-route flight statistics, grouped under hour header
 * rows. order takes the base class's ordered list, inserts an Integer hour before each run of
 * records with the same hour, and fills rowIndexes with a row number for each entry, counting from
 * 1 again after each header. getValue works out counts, shares of planned flights, distances and
 * durations from one record. getValueAt turns them into cell text, blanks zeros and shows header
 * hours with two digits. initializeTableCellSpanAttribute and getCellBackgroundType both treat
 * Integer entries in the filtered list as header rows.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_42;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_42_TM extends ReportTM {

	/**
	 * Kept in step, position by position, with the list returned by order: null for an hour
	 * header, otherwise the record's 1-based number under its header. getValueAt reads it with the
	 * table row index.
	 */
	protected List rowIndexes = new ArrayList();

	public Report_07_42_TM() {
		// Column titles come from string resource 810, split on "::".
		super(UIManager.getStrings().get(810).split("::"));
	}

	/**
	 * For each Integer header row in the filtered list, passes that row with an array of every
	 * column index to combine. Data rows keep whatever the base class set.
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() == null) return;
		int[] columns = new int[getColumnCount()];
		for (int column = 0; column < getColumnCount(); column++) {
			columns[column] = column;
		}
		for (int row = 0; row < getFilteredDataList().size(); row++) {
			try {
				if (getFilteredDataList().get(row) instanceof Integer) {
					getTableCellSpanAttribute().combine(new int[]{row}, columns);
				}
			} catch (IndexOutOfBoundsException e) {
				// If the list shrinks during the scan, the loop stops instead of throwing.
				break;
			}
		}
	}

	@Override
	public Comparator instanceTableComparator(int columnIndex) {
		return new Report07_42Comparator(this, this, columnIndex);
	}

	/**
	 * Example: base order [A(h8), B(h8), C(h9)] returns [8, A, B, 9, C], and rowIndexes becomes
	 * [null, 1, 2, null, 1].
	 */
	@Override
	public List order(List unorderedData) {
		List orderedData = super.order(unorderedData);
		rowIndexes.clear();
		// Empty results and loading placeholders are returned unchanged and leave rowIndexes
		// empty, so no row numbers appear.
		if (orderedData == null || orderedData.isEmpty() || containsLoadingRecord(unorderedData)) return orderedData;
		List ordered_data = new ArrayList();
		// Because the start value is -1, a first record for hour 0 still gets its own header.
		int hour = -1;
		for (int index = 0; index < orderedData.size(); index++) {
			Object object = orderedData.get(index);
			// Null entries and objects of other types are dropped from the returned list.
			if (object == null || !(object instanceof BReport07_42)) continue;
			// A header is added at each change of hour, so records with the same hour must already
			// be next to each other or that hour repeats.
			if (hour != ((BReport07_42)object).hour) {
				hour = ((BReport07_42)object).hour;
				ordered_data.add(new Integer(hour));
			}
			ordered_data.add((BReport07_42)object);
		}
		List unsuccessfulOrOrderedData = ordered_data;
		int rowNumber = 0;
		// Second pass: each header resets the counter and gets a null number, so numbering matches
		// the new list index for index.
		for (int index = 0; index < unsuccessfulOrOrderedData.size(); index++) {
			try {
				Object object = unsuccessfulOrOrderedData.get(index);
				if (object instanceof Integer) {
					rowNumber = 0;
					rowIndexes.add(null);
				} else if (object instanceof BReport07_42) {
					rowIndexes.add(new Integer(++rowNumber));
				}
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		return unsuccessfulOrOrderedData;
	}

	/**
	 * Returns the raw typed value for one cell: Integer counts, Double percentages and distances,
	 * String names, or the Integer itself for a header row. Percentages are a count divided by
	 * countFlightsPlan, times 100.
	 */
	@Override
	public Object getValue(Object object, int columnIndex) {
		if (object == null) return null;
		else if (object instanceof SummaryRow) return object;
		Object value = null;
		if (object instanceof BReport07_42) {
			BReport07_42 bReport07_42 = (BReport07_42)object;
			BDeviceGroup bDeviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(bReport07_42.deviceGroupId) : null;
			BRoute bRoute = getReportAdapter() != null ? getReportAdapter().getRouteById(bReport07_42.routeId) : null;
			BRouteSchedule bRouteSchedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(bReport07_42.routeScheduleId) : null;
			// A record whose route cannot be found gives null in every column, which shows as an
			// empty cell.
			if (bRoute == null) return value;
			switch (columnIndex) {
				case 0:
					// Placeholder only; getValueAt puts the row number here.
					value = new Integer(0);
					break;
				case 1:
					value = bDeviceGroup != null ? bDeviceGroup.name : "";
					break;
				case 2:
					value = Route.getDisplayName(bRoute);
					break;
				case 3:
					value = bRouteSchedule != null ? bRouteSchedule.name : "";
					break;
				case 4:
					value = new Integer(bReport07_42.countFlightsPlan);
					break;
				case 5:
					// The schedule distance is divided by 1000 and passed to roundTo with 2. A
					// missing schedule gives 0.
					value = new Double(bRouteSchedule != null ? CommonUtils.roundTo(bRouteSchedule.distance / 1000., 2) : 0);
					break;
				case 6:
					// Example: fact(1)=10, done(1)=2, and fact(2), fact(3), fact(4) each 1 gives
					// 10-2-1-1-1 = 5.
					value = new Integer(bReport07_42.getCountFlightsFact(1) - bReport07_42.getCountFlightsDone(1) - bReport07_42.getCountFlightsFact(2) - bReport07_42.getCountFlightsFact(3) - bReport07_42.getCountFlightsFact(4));
					break;
				case 7:
					int unfinishedWithoutReason = bReport07_42.getCountFlightsFact(1) - bReport07_42.getCountFlightsDone(1) - bReport07_42.getCountFlightsFact(2) - bReport07_42.getCountFlightsFact(3) - bReport07_42.getCountFlightsFact(4);
					// With that 5 and a plan of 20, this is 5/20*100 = 25. A non-positive count or
					// no planned flights gives 0 instead of dividing.
					value = new Double(CommonUtils.roundTo(unfinishedWithoutReason > 0 && bReport07_42.countFlightsPlan > 0 ? unfinishedWithoutReason / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 8:
					value = new Integer(bReport07_42.getCountFlightsFact(2) - bReport07_42.getCountFlightsDone(2));
					break;
				case 9:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsFact(2) - bReport07_42.getCountFlightsDone(2) > 0 && bReport07_42.countFlightsPlan > 0 ? (bReport07_42.getCountFlightsFact(2) - bReport07_42.getCountFlightsDone(2)) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 10:
					value = new Integer(bReport07_42.getCountFlightsFact(3) - bReport07_42.getCountFlightsDone(3));
					break;
				case 11:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsFact(3) - bReport07_42.getCountFlightsDone(3) > 0 && bReport07_42.countFlightsPlan > 0 ? (bReport07_42.getCountFlightsFact(3) - bReport07_42.getCountFlightsDone(3)) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 12:
					value = new Integer(bReport07_42.getCountFlightsDone(1));
					break;
				case 13:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsDone(1) > 0 && bReport07_42.countFlightsPlan > 0 ? bReport07_42.getCountFlightsDone(1) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 14:
					value = new Integer(bReport07_42.getCountFlightsDone(2));
					break;
				case 15:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsDone(2) > 0 && bReport07_42.countFlightsPlan > 0 ? bReport07_42.getCountFlightsDone(2) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 16:
					value = new Integer(bReport07_42.getCountFlightsDone(3));
					break;
				case 17:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsDone(3) > 0 && bReport07_42.countFlightsPlan > 0 ? bReport07_42.getCountFlightsDone(3) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 18:
					value = new Integer(bReport07_42.getCountFlightsFact(4));
					break;
				case 19:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsFact(4) > 0 && bReport07_42.countFlightsPlan > 0 ? bReport07_42.getCountFlightsFact(4) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 20:
					value = new Double(CommonUtils.roundTo(bReport07_42.sSum[3] / 1000., 2));
					break;
				case 21:
					value = new Integer(bReport07_42.getCountFlightsFact(1));
					break;
				case 22:
					value = new Double(CommonUtils.roundTo(bReport07_42.getCountFlightsFact(1) > 0 && bReport07_42.countFlightsPlan > 0 ? bReport07_42.getCountFlightsFact(1) / (double)bReport07_42.countFlightsPlan * 100 : 0));
					break;
				case 23:
					value = new Integer(bReport07_42.timeFlightAvg);
					break;
				case 24:
					value = new Integer(bReport07_42.timeFlights);
					break;
				case 25:
					value = new Double(CommonUtils.roundTo(bReport07_42.sAvg[0] / 1000., 2));
					break;
				case 26:
					value = new Double(CommonUtils.roundTo(bReport07_42.sSum[0] / 1000., 2));
					break;
				case 27:
					value = new Integer(bReport07_42.countPassengersSum);
					break;
				case 28:
					// The average load is scaled by 100 to a percentage; a non-positive average
					// gives 0.
					value = new Double(CommonUtils.roundTo(bReport07_42.loadPassengersAvg > 0 ? bReport07_42.loadPassengersAvg * 100 : 0));
					break;
			}
		} else if (object instanceof Integer) {
			value = new Integer(((Integer)object).intValue());
		}
		return value;
	}

	/**
	 * Turns a cell into display text. Row numbers come from rowIndexes, record cells from
	 * getValue, and header rows become padded hour text. Missing or out-of-range rows give an
	 * empty string.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object rowNumber = null;
		try {
			rowNumber = rowIndexes.get(rowIndex);
		} catch (IndexOutOfBoundsException e) {}
		Object object = null;
		try {
			object = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {}
		if (object == null || object instanceof SummaryRow) {
		} else if (object instanceof BReport07_42) {
			object = getValue(object, columnIndex);
			// Column 0 goes on even when the route is unknown, so the row still shows its number.
			if (object == null && columnIndex != 0) return "";
			switch (columnIndex) {
				case 0:
					object = rowNumber;
					break;
				case 4:
				case 6:
				case 8:
				case 10:
				case 12:
				case 14:
				case 16:
				case 18:
				case 21:
				case 27:
					// The cast relies on getValue returning an Integer; a null from an unknown
					// route is returned as an empty cell before this switch.
					object = ((Integer)object).intValue() > 0 ? object : "";
					break;
				case 5:
				case 20:
				case 25:
				case 26:
					// Distance columns use the two-decimal format; zero or negative shows as
					// blank.
					object = ((Double)object).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)object).doubleValue()) : "";
					break;
				case 7:
				case 9:
				case 11:
				case 13:
				case 15:
				case 17:
				case 19:
				case 22:
				case 28:
					// Percentage columns use the integer format; zero or negative shows as blank.
					object = ((Double)object).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)object).doubleValue()) : "";
					break;
				case 23:
				case 24:
					// Durations are formatted with the report's time format; zero shows as blank.
					object = ((Integer)object).intValue() > 0 ? CommonUtils.formatDuration(((Integer)object).intValue(), UIManager.getReportFormatTime()) : "";
					break;
			}
		} else if (object instanceof Integer) {
			// Hours below 10 get a leading zero: 7 becomes "07", and 12 stays "12".
			object = (((Integer)object).intValue() < 10 ? "0" : "") + String.valueOf(object);
		}
		return object != null ? object : "";
	}

	/**
	 * Returns 1 for header rows. Otherwise it returns a fixed type for three groups of columns (4,
	 * 8 and 5) and 0 for every other column or any out-of-range row.
	 */
	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		try {
			Object object = getFilteredDataList().get(rowIndex);
			if (object != null && object instanceof Integer) return 1;
			switch (columnIndex) {
				case 8:
				case 9:
				case 14:
				case 15:
					return 4;
				case 10:
				case 11:
				case 16:
				case 17:
					return 8;
				case 18:
				case 19:
				case 20:
					return 5;
			}
			return 0;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}
}
