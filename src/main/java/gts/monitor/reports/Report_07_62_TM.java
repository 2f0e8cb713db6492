/*
 * Shows BReport07_62 records grouped by hour, with a header row spanning the table before each
 * hour group and records numbered from 1 within each group. order sorts through ReportTM, inserts
 * an Integer hour header wherever the hour changes, and fills groupRowNumbers to match the new
 * list. getValueAt then uses the same row index for the filtered data and for groupRowNumbers.
 * getValue derives counts, percentages of the plan, distances and durations from the record and
 * adapter lookups, and getValueAt formats them, blanking any that are not positive.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_62;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_62_TM
		extends ReportTM {
	/**
	 * Parallel to the list order last returned: null for each hour header, else the record's
	 * number within its hour. Cleared on each order call and left empty when order returns early.
	 */
	protected List groupRowNumbers = new ArrayList();

	public Report_07_62_TM() {
		super( UIManager.getStrings().get(new Integer(295)).split(
				"::"));
	}

	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() != null) {
			int[] allColumns = new int[getColumnCount()];
			for (int i = 0; i < getColumnCount(); i++) {
				allColumns[i] = i;
			}
			// Rows holding an Integer are hour headers; combining all columns makes each one a
			// single full-width cell.
			for (int rowIndex = 0; rowIndex < getFilteredDataList().size(); rowIndex++) {
				try {
					if (getFilteredDataList().get(rowIndex) instanceof Integer) {
						getTableCellSpanAttribute().combine(new int[] {
								rowIndex}, allColumns);
					}

				}
				catch (IndexOutOfBoundsException ex) {
					break;
				}
			}
		}
	}

	@Override
	public Comparator instanceTableComparator(int columnIndex) {
		return new Report0762Comparator(this, this, columnIndex);
	}

	/**
	 * Inserts an hour row before each group of records with the same hour and
	 * numbers the records within each group.
	 */
	@Override
	public List order(List list) {
		// Grouping compares each record only with the previous one, so it must follow the sort;
		// equal hours that are not adjacent after sorting get separate headers.
		List ret = super.order(list);
		groupRowNumbers.clear();
		// An empty list, or a list with a loading record, is returned ungrouped with no row
		// numbers.
		if (ret == null || ret.isEmpty() ||
				containsLoadingRecord(list)) {
			return ret;
		}
		List retList = new ArrayList();
		BReport07_62 report;
		// Starting at -1 gives the first record a header, including hour 0.
		int prevHour = -1;
		for (int i = 0; i < ret.size(); i++) {
			Object rec = ret.get(i);
			// Nulls and any entry that is not a BReport07_62 are left out.
			if (rec == null || ! (rec instanceof BReport07_62)) {
				continue;
			}
			report = (BReport07_62) rec;
			// Example: sorted hours 8, 8, 9 become [8, r1, r2, 9, r3].
			if (prevHour != report.hour) {
				prevHour = report.hour;
				retList.add(new Integer(prevHour));
			}
			retList.add(report);
		}

		ret = retList;

		Object rec;
		int rowNumber = 0;
		// For that example groupRowNumbers becomes [null, 1, 2, null, 1].
		for (int i = 0; i < ret.size(); i++) {
			try {
				if ( (rec = ret.get(i)) instanceof Integer) {
					rowNumber = 0;
					groupRowNumbers.add(null);
				}
				else if (rec instanceof BReport07_62) {
					rowNumber++;
					groupRowNumbers.add(new Integer(rowNumber));
				}
			}
			catch (IndexOutOfBoundsException ex) {
				break;
			}
		}

		return ret;
	}

	@Override
	public Object getValue(Object rec, int columnIndex) {
		if (rec == null) {
			return null;
		}
		// Summary rows are returned whole for every column.
		if (rec instanceof SummaryRow) {
			return rec;
		}

		Object val = null;
		if (rec instanceof BReport07_62) {
			BReport07_62 report = (BReport07_62) rec;
			BDevice device =
					getReportAdapter() != null ?
					getReportAdapter().getDeviceById(report.deviceId) : null;
			BDeviceGroup group =
					getReportAdapter() != null ?
					getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) :
					null;
			BRoute route =
					getReportAdapter() != null ?
					getReportAdapter().getRouteById(report.routeId) : null;
			BRouteSchedule schedule =
					getReportAdapter() != null ?
					getReportAdapter().getRouteScheduleById(report.routeScheduleId) :
					null;
			// A record whose device or route can't be found, including when there is no report
			// adapter, yields null in every column.
			if (device == null || route == null) {
				return null;
			}

			switch (columnIndex) {
				case 0:
					val = new Integer(0); // replaced by the row number in getValueAt
					break;
				case 1:
					val = device.name;
					break;
				case 2:
					val = group != null ? group.name : "";
					break;
				case 3:
					val = Route.getDisplayName(route);
					break;
				case 4:
					val = schedule != null ? schedule.name : "";
					break;
				case 5:
					val = new Integer(report.countFlightsPlan);
					break;
				case 6:
					val = new Double(schedule != null ?
					                 CommonUtils.roundTo( schedule.distance / 1000, 2) :
					                 0);
					break;
				case 7:
					// fact(1) minus done(1), fact(2), fact(3) and fact(4); e.g. 30 - 12 - 5 - 4 -
					// 3 = 6. This can be negative, and getValueAt then shows it blank.
					val = new Integer(report.getCountFlightsFact(1) - report.
																										 getCountFlightsDone(1) -
															report.getCountFlightsFact(2) -
															report.getCountFlightsFact(3) -
															report.getCountFlightsFact(4));
					break;
				case 8:
					int countFlightsOutLines = report.getCountFlightsFact(1) -
			                                 report.getCountFlightsDone(1) -
			                                 report.getCountFlightsFact(2) -
			                                 report.getCountFlightsFact(3) -
			                                 report.getCountFlightsFact(4);
					// The percentage is the count over the plan times 100, or 0 unless both are
					// positive; 6 over a plan of 24 gives 25.0.
					val = new Double(CommonUtils.roundTo(countFlightsOutLines >0 && report.countFlightsPlan >0?
					             (double) countFlightsOutLines /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 9:
					// fact minus done for index 2 here and index 3 in column 11; columns 10 and 12
					// express them as percentages of the plan.
					val = new Integer(report.getCountFlightsFact(2) -
					                  report.getCountFlightsDone(2));
					break;
				case 10:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsFact(2) -
					             report.getCountFlightsDone(2) > 0 && report.countFlightsPlan>0?
					             (double) (report.getCountFlightsFact(2) -
					                       report.getCountFlightsDone(2)) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 11:
					val = new Integer(report.getCountFlightsFact(3) -
					                  report.getCountFlightsDone(3));
					break;
				case 12:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsFact(3) -
					             report.getCountFlightsDone(3) > 0 && report.countFlightsPlan>0?
					             (double) (report.getCountFlightsFact(3) -
					                       report.getCountFlightsDone(3)) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 13:
					val = new Integer(report.getCountFlightsDone(1));
					break;
				case 14:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan>0?
					             (double) report.getCountFlightsDone(1) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 15:
					val = new Integer(report.getCountFlightsDone(2));
					break;
				case 16:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan>0?
					             (double) report.getCountFlightsDone(2) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 17:
					val = new Integer(report.getCountFlightsDone(3));
					break;
				case 18:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan>0?
					             (double) report.getCountFlightsDone(3) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 19:
					val = new Integer(report.getCountFlightsFact(4));
					break;
				case 20:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan>0?
					             (double) report.getCountFlightsFact(4) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 21:
					// Values from sSum and sAvg are divided by 1000 and rounded to two places.
					val = new Double(CommonUtils.roundTo( report.sSum[3] /
					                    1000, 2));
					break;
				case 22:
					val = new Integer(report.getCountFlightsFact(1));
					break;
				case 23:
					val = new Double(CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan>0?
					             (double) report.getCountFlightsFact(1) /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 24:
					val = new Integer(report.timeFlightAvg);
					break;
				case 25:
					val = new Integer(report.timeFlights);
					break;
				case 26:
					val = new Double(CommonUtils.roundTo( report.sAvg[0] / 1000, 2));
					break;
				case 27:
					val = new Double(CommonUtils.roundTo( report.sSum[0] / 1000, 2));
					break;
				case 28:
					val = new Integer(report.countPassengersSum);
					break;
				case 29:
					// A positive average load is multiplied by 100; otherwise the column is 0.
					val = new Double(CommonUtils.roundTo(report.loadPassengersAvg > 0 ?
							             report.loadPassengersAvg * 100.0 : 0));
					break;

			}
		}
		else if (rec instanceof Integer) {
			val = rec;
		}
		return val;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object rowNumber = null;
		Object rec = null;
		try {
			// Out-of-range indexes leave both values null, and the row renders as "".
			rowNumber = groupRowNumbers.get(rowIndex);
		}
		catch (IndexOutOfBoundsException ex1) {}
		try {
			rec = getFilteredDataList().get(rowIndex);
		}
		catch (IndexOutOfBoundsException ex) {}
		if (rec == null || rec instanceof SummaryRow) {
			return rec != null ? rec : "";
		}

		if (rec instanceof BReport07_62) {
			Object val = getValue(rec, columnIndex);
			// Null values fall to the -1 case and stay null; column 0 always shows the group
			// number, even for a record with no device or route.
			switch (val != null || columnIndex == 0 ? columnIndex : -1) {
				case 0:
					val = rowNumber;
					break;
				case 5: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 22:
				case 28:
					// Counts that are not positive show blank; each cast matches the type getValue
					// stores for that column.
					val = ((Integer) val).intValue() > 0 ? (Integer) val : "";
					break;
				case 6: case 21: case 26: case 27:
					val = ((Double) val).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(
							(Double) val) : "";
					break;
				case 8: case 10: case 12: case 14: case 16: case 18: case 20: case 23:
				case 29:
					// Percentages are shown through integerFormat and distances or sums through
					// twoDecimalFormat; a zero value is blank.
					val = ((Double) val).doubleValue() > 0 ? UIManager.integerFormat.format(
							(Double) val) : "";
					break;
				case 24: case 25:
					// Durations use the report time format from UIManager.
					val = ((Integer) val).intValue() > 0 ?
							CommonUtils.formatDuration( ( (Integer) val).intValue(),
																UIManager.
																getReportFormatTime()) : "";
					break;
			}
			rec = val;
		}
		else if (rec instanceof Integer) {
			// Hours below 10 get a leading zero: 7 shows as "07" and 13 as "13".
			rec = (((Integer) rec).intValue() < 10 ? "0" : "") + String.valueOf(
			    (Integer) rec);
		}

		return rec != null ? rec : "";
	}

	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		try {
			Object rec = getFilteredDataList().get(rowIndex);
			// Hour headers get type 1 in every column; record rows get 4, 8 or 5 in the listed
			// columns, and 0 elsewhere or when the index is out of range.
			if (rec != null && rec instanceof Integer) {
				return 1;
			}
			switch (columnIndex) {
				case 9: case 10: case 15: case 16:
					return 4;
				case 11: case 12: case 17: case 18:
					return 8;
				case 19: case 20: case 21:
					return 5;
			}
			return 0;
		}
		catch (IndexOutOfBoundsException ex) {
			return 0;
		}
	}
}
