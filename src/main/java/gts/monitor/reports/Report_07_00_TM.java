/*
 * Supplies the cells of a per-route flight report table, one row per BReport07_00 record, plus
 * SummaryRow entries that are passed through unchanged. getValue looks up each record's route
 * through the report adapter and turns a column index into a raw Integer, Double or String.
 * getValueAt calls it and then formats the result for display: a one-based row number, blanks for
 * non-positive numbers, and number or duration formats. The calcPercentFact setting is read on
 * every percentage column and chooses the plan figure used as the denominator.
 * getCellBackgroundType gives fixed column groups their own background code.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_00;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_07_00_TM extends ReportTM {
	/**
	 * Zero, the default, divides percentage columns by countFlightsPlan; any other value divides
	 * them by countFlightsPlanFix.
	 */
	private int calcPercentFact;

	public Report_07_00_TM() {
		// The column headers come from one localized string whose parts are separated by "::".
		super(UIManager.getStrings().get(282).split("::"));
	}

	/**
	 * Values are recomputed on every read, so the new setting applies to the next getValue call;
	 * nothing is refreshed here.
	 */
	public void setCalcPercentFact(int calcPercentFact) {
		this.calcPercentFact = calcPercentFact;
	}

	@Override
	public Object getValue(Object rowValue, int columnIndex) {
		if (rowValue == null) {
			return null;
		}
		if (rowValue instanceof SummaryRow) {
			return rowValue;
		}
		Object value = null;
		if (rowValue instanceof BReport07_00) {
			BReport07_00 r = (BReport07_00) rowValue;
			// Without an adapter or a known route, every column of the row stays null, and
			// getValueAt renders it as "".
			BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(r.routeId) : null;
			if (route != null) {
				switch (columnIndex) {
				case 0:
					// Any non-null value works here: it only lets getValueAt reach the branch that
					// replaces it with the row number.
					value = 0;
					break;
				case 1:
					value = Route.getDisplayName(route);
					break;
				case 2:
					value = route.countZones;
					break;
				case 3:
					value = r.countDevicesOnRoutePlan;
					break;
				case 4:
					BRouteInfo rinfo = getReportAdapter() != null ? getReportAdapter().getRouteInfo(route.id, 0) : null;
					// A missing route info yields 0, which getValueAt then shows as blank.
					value = rinfo != null ? rinfo.countDevicesPlan : 0;
					break;
				case 5:
					// An empty or absent id array gives null rather than 0, so getValueAt returns
					// "" without casting.
					value = r.deviceIdsOnRouteFact != null && r.deviceIdsOnRouteFact.length > 0
							? r.deviceIdsOnRouteFact.length : null;
					break;
				case 6:
					value = r.countDevicesOnRoutePlanDays;
					break;
				case 7:
					value = r.countDevicesPlan;
					break;
				case 8:
					value = r.countDevicesOnRouteFactDays;
					break;
				case 9:
					value = r.countFlightsPlan;
					break;
				case 10:
					value = r.countFlightsPlanFix;
					break;
				case 11:
					// The count can go negative; getValueAt blanks anything not above zero.
					// Example: fact(1)=20, done(1)=3, fact(2)=2, fact(3)=1, fact(4)=4 gives 10.
					value = r.getCountFlightsFact(1) - r.getCountFlightsDone(1) - r.getCountFlightsFact(2) -  r.getCountFlightsFact(3) - r.getCountFlightsFact(4);
					break;
				case 12:
					// This recomputes the column 11 count. Each percentage column yields 0.0
					// unless both the count and the chosen denominator are positive, which avoids
					// division by zero. Example: 10 over countFlightsPlan 40 gives 25.0.
					int countOkFlightsVirtual = r.getCountFlightsFact(1) - r.getCountFlightsDone(1) -  r.getCountFlightsFact(2) -  r.getCountFlightsFact(3) - r.getCountFlightsFact(4);
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								countOkFlightsVirtual > 0 && r.countFlightsPlan > 0
										? ((double) countOkFlightsVirtual / (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								countOkFlightsVirtual > 0 && r.countFlightsPlanFix > 0
										? ((double) countOkFlightsVirtual / (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 13:
					// Kind 2 flights that are fact but not done. Column 14 expresses the same
					// difference as a percentage, and kind 3 repeats the pattern in columns 15 and
					// 16.
					value = r.getCountFlightsFact(2) - r.getCountFlightsDone(2);
					break;
				case 14:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(r.getCountFlightsFact(2)
								- r.getCountFlightsDone(2) > 0 && r.countFlightsPlan > 0
										? ((double) (r.getCountFlightsFact(2)
												- r.getCountFlightsDone(
														2))
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(r.getCountFlightsFact(2)
								- r.getCountFlightsDone(2) > 0 && r.countFlightsPlanFix > 0
										? ((double) (r.getCountFlightsFact(2)
												- r.getCountFlightsDone(
														2))
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 15:
					value = r.getCountFlightsFact(3) - r.getCountFlightsDone(3);
					break;
				case 16:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(r.getCountFlightsFact(3)
								- r.getCountFlightsDone(3) > 0 && r.countFlightsPlan > 0
										? ((double) (r.getCountFlightsFact(3)
												- r.getCountFlightsDone(
														3))
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(r.getCountFlightsFact(3)
								- r.getCountFlightsDone(3) > 0 && r.countFlightsPlanFix > 0
										? ((double) (r.getCountFlightsFact(3)
												- r.getCountFlightsDone(
														3))
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 17:
					// Columns 17 to 22 pair each done count for kinds 1 to 3 with its percentage
					// of the chosen plan figure.
					value = r.getCountFlightsDone(1);
					break;
				case 18:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(1) > 0 && r.countFlightsPlan > 0
										? ((double) r.getCountFlightsDone(1) / (double) r.countFlightsPlan
												* 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(1) > 0 && r.countFlightsPlanFix > 0
										? ((double) r.getCountFlightsDone(1) / (double) r.countFlightsPlanFix
												* 100.0)
										: 0.0);
					}
					break;
				case 19:
					value = r.getCountFlightsDone(2);
					break;
				case 20:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(2) > 0 && r.countFlightsPlan > 0
										? ((double) r.getCountFlightsDone(
												2)
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(2) > 0 && r.countFlightsPlanFix > 0
										? ((double) r.getCountFlightsDone(
												2)
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 21:
					value = r.getCountFlightsDone(3);
					break;
				case 22:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(3) > 0 && r.countFlightsPlan > 0
										? ((double) r.getCountFlightsDone(
												3)
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								r.getCountFlightsDone(3) > 0 && r.countFlightsPlanFix > 0
										? ((double) r.getCountFlightsDone(
												3)
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 23:
					value = r.getCountFlightsFact(4);
					break;
				case 24:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								r.getCountFlightsFact(4) > 0 && r.countFlightsPlan > 0
										? ((double) r.getCountFlightsFact(
												4)
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								r.getCountFlightsFact(4) > 0 && r.countFlightsPlanFix > 0
										? ((double) r.getCountFlightsFact(
												4)
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 25:
					// The sum is divided by 1000 and rounded to two decimals, so 12340 becomes
					// 12.34.
					value = CommonUtils.roundTo(r.sSum[3] / 1000.0, 2);
					break;
				case 26:
					value = r.getCountFlightsFact(1);
					break;
				case 27:
					if (calcPercentFact == 0) {
						value = CommonUtils.roundTo(
								r.getCountFlightsFact(1) > 0 && r.countFlightsPlan > 0
										? ((double) r.getCountFlightsFact(1)
												/ (double) r.countFlightsPlan * 100.0)
										: 0.0);
					} else {
						value = CommonUtils.roundTo(
								r.getCountFlightsFact(1) > 0 && r.countFlightsPlanFix > 0
										? ((double) r.getCountFlightsFact(1)
												/ (double) r.countFlightsPlanFix * 100.0)
										: 0.0);
					}
					break;
				case 28:
					value = r.timeFlightAvg;
					break;
				case 29:
					value = r.timeFlights;
					break;
				case 30:
					value = CommonUtils.roundTo(r.sAvg[0] / 1000.0, 2);
					break;
				case 31:
					value = CommonUtils.roundTo(r.sSum[0] / 1000.0, 2);
					break;
				case 32:
					value = r.countPassengersSum;
					break;
				case 33:
					// The average load is scaled by 100, so 0.42 becomes 42.0; non-positive loads
					// give 0.0.
					value = CommonUtils.roundTo(r.loadPassengersAvg > 0 ? (r.loadPassengersAvg * 100.0) : 0.0);
					break;
				}
			}
		}
		return value;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object rowValue = null, value = null;
		try {
			// A row index past the filtered list is swallowed, and the cell comes back as "".
			rowValue = getFilteredDataList().get(rowIndex);
			value = getValue(rowValue, columnIndex);
		} catch (IndexOutOfBoundsException ex) {
		}

		// SummaryRow values skip formatting and are returned as they are.
		if (value != null && !(value instanceof SummaryRow)) {
			switch (columnIndex) {
			case 0:
				// Numbering follows the filtered order, starting at 1.
				value = rowIndex + 1;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 15:
			case 17:
			case 19:
			case 21:
			case 23:
			case 26:
			case 32:
				// These columns must hold Integer values from getValue, or the cast fails.
				value = (Integer) value > 0 ? (Integer) value : "";
				break;
			case 12:
			case 14:
			case 16:
			case 18:
			case 20:
			case 22:
			case 24:
			case 27:
			case 33:
				// Percentages are shown through the integer format; zero becomes an empty cell.
				value = (Double) value > 0 ? UIManager.integerFormat.format((Double) value) : "";
				break;
			case 25:
			case 30:
			case 31:
				value = (Double) value > 0 ? UIManager.twoDecimalFormat.format((Double) value) : "";
				break;
			case 28:
			case 29:
				// Durations are formatted with the report's configured time format.
				value = ((Integer) value) > 0 ? CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime()) : "";
				break;
			}
		}
		// A null value, from a lookup failure, an empty fact list or an unmatched column, always
		// displays as an empty string.
		return value != null ? value : "";
	}

	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		// The kind 2 columns (13, 14, 19, 20) share one code, the kind 3 columns (15, 16, 21, 22)
		// another, and columns 23 to 25 a third. All other columns use the superclass choice.
		switch (columnIndex) {
		case 13:
		case 14:
		case 19:
		case 20:
			return 4;
		case 15:
		case 16:
		case 21:
		case 22:
			return 8;
		case 23:
		case 24:
		case 25:
			return 5;
		}
		return super.getCellBackgroundType(rowIndex, columnIndex);
	}
}
