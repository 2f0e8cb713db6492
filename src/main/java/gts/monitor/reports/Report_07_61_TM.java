/*
 * Shows BReport07_61 records grouped by date, with a header row spanning the table before each
 * date group and records numbered from 1 within each group. order sorts the records through
 * ReportTM, inserts an Integer date header wherever the date changes, and fills groupRowNumbers to
 * match the new list. getValueAt reads groupRowNumbers by row index, so it relies on the displayed
 * filtered list lining up with what order returned. getValue turns a record into raw names and
 * numbers using report-adapter lookups, and getValueAt formats those values, blanking any that are
 * zero or negative.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_61;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_61_TM
		extends ReportTM {
	/**
	 * One entry per row of the list last returned by order: null for a date header, else the
	 * record's 1-based position in its group. Cleared on every order call, so it stays empty when
	 * order returns early.
	 */
	protected List groupRowNumbers = new ArrayList();

	public Report_07_61_TM() {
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
			// An Integer row is a date header from order; combining every column makes it one cell
			// across the table.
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
		return new Report0761Comparator(this, this, columnIndex);
	}

	/**
	 * Inserts a date row before each group of records with the same date and
	 * numbers the records within each group.
	 */
	@Override
	public List order(List list) {
		// Sort before grouping, because grouping only compares each record with the previous one;
		// equal dates that are not adjacent after sorting get separate headers.
		List ret = super.order(list);
		groupRowNumbers.clear();
		// An empty list, or one with a loading record, is returned ungrouped; groupRowNumbers
		// stays empty, so the number column shows blanks.
		if (ret == null || ret.isEmpty() ||
				containsLoadingRecord(list)) {
			return ret;
		}
		List retList = new ArrayList();
		BReport07_61 report;
		int prevDate = 0;
		for (int i = 0; i < ret.size(); i++) {
			Object rec = ret.get(i);
			// Nulls and any entry that is not a BReport07_61 are dropped from the grouped list.
			if (rec == null || ! (rec instanceof BReport07_61)) {
				continue;
			}
			report = (BReport07_61) rec;
			// Example: sorted dates D1, D1, D2 become [D1, r1, r2, D2, r3]; a first record whose
			// date is 0 gets no header.
			if (prevDate != report.date) {
				prevDate = report.date;
				retList.add(new Integer(prevDate));
			}
			retList.add(report);
		}

		ret = retList;

		Object rec;
		int rowNumber = 0;
		// Numbers records within each group, index for index with the returned list; the example
		// above gives [null, 1, 2, null, 1].
		for (int i = 0; i < ret.size(); i++) {
			try {
				if ( (rec = ret.get(i)) instanceof Integer) {
					rowNumber = 0;
					groupRowNumbers.add(null);
				}
				else if (rec instanceof BReport07_61) {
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
		// Summary rows are passed through whole for every column.
		if (rec instanceof SummaryRow) {
			return rec;
		}

		Object val = null;
		if (rec instanceof BReport07_61) {
			BReport07_61 report = (BReport07_61) rec;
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
			// Without a known device and route, every column of the record is null; getValueAt
			// shows these as blank, except the number column.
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
					// fact(1) minus done(1), fact(2), fact(3) and fact(4); e.g. 20 - 10 - 3 - 2 -
					// 1 = 4. A negative result is shown blank by getValueAt.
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
					// Each percentage column divides by the planned count and multiplies by 100.
					// It gives 0 unless both the count and the plan are positive, so it never
					// divides by zero; 4 with a plan of 16 gives 25.0.
					val = new Double(CommonUtils.roundTo(countFlightsOutLines >0 && report.countFlightsPlan >0?
					             (double) countFlightsOutLines /
					             (double) report.countFlightsPlan * 100.0 : 0));
					break;
				case 9:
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
					// sSum index 3 here, and sAvg and sSum index 0 in columns 26 and 27, are
					// divided by 1000 and rounded to two places.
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
					val = new Double(CommonUtils.roundTo(report.loadPassengersAvg > 0 ?
							             report.loadPassengersAvg * 100.0 : 0));
					break;

			}
		}
		else if (rec instanceof Integer) {
			// A date header returns its Integer for every column.
			val = rec;
		}
		return val;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Both lookups fall back to null when the index is out of range, so an unknown row renders
		// as "".
		Object rowNumber = null;
		Object rec = null;
		try {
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

		if (rec instanceof BReport07_61) {
			Object val = getValue(rec, columnIndex);
			// A null value skips formatting through the -1 case. Column 0 is the exception: it
			// always takes the record's group number, even when getValue found no device or route.
			switch (val != null || columnIndex == 0 ? columnIndex : -1) {
				case 0:
					val = rowNumber;
					break;
				case 5: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 22:
				case 28:
					// Zero or negative counts show blank; the casts rely on getValue putting an
					// Integer in these columns and a Double in the two groups below.
					val = ((Integer) val).intValue() > 0 ? (Integer) val : "";
					break;
				case 6: case 21: case 26: case 27:
					// Distances and sums get two decimals and percentages use integerFormat;
					// non-positive values are blank.
					val = ((Double) val).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(
							(Double) val) : "";
					break;
				case 8: case 10: case 12: case 14: case 16: case 18: case 20: case 23:
				case 29:
					val = ((Double) val).doubleValue() > 0 ? UIManager.integerFormat.format(
							(Double) val) : "";
					break;
				case 24: case 25:
					val = ((Integer) val).intValue() > 0 ?
							CommonUtils.formatDuration( ( (Integer) val).intValue(),
																UIManager.
																getReportFormatTime()) : "";
					break;
			}
			rec = val;
		}
		else if (rec instanceof Integer) {
			// The header's Integer date is decoded by CommonUtils.decodeDate and shown with
			// UIManager.dateFormat.
			rec = UIManager.dateFormat.format(CommonUtils.decodeDate( ( (Integer)
					rec).intValue()));
		}

		return rec != null ? rec : "";
	}

	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		try {
			Object rec = getFilteredDataList().get(rowIndex);
			// Header rows get type 1 in every column; record rows get 4, 8 or 5 in the listed
			// columns, and 0 elsewhere or out of range.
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
