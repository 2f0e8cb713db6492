/*
 * Turns a flat list of BReport32_13 records into a table grouped by date, with a date header row,
 * the date's reports and a subtotal row. order() builds that mixed list and fills rowNumbers, and
 * getValueAt() later reads both by row index. An Integer in the list is a header, an Object[] is a
 * subtotal and a BReport32_13 is a data row. getValue() gives raw report values for summing, and
 * getValueAt() formats them for display. initializeTableCellSpanAttribute() merges cells of header
 * and subtotal rows according to those same row types.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport32_13;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_13_TM extends ReportTM {

	/**
	 * Holds one entry per row built by order(): null for header and subtotal rows, and the 1-based
	 * position inside its date group for report rows. It is cleared on every order() call, so on
	 * the early-return path it stays empty and column 0 shows blank.
	 */
	protected List rowNumbers = new ArrayList();

	// ----------------------------------------------------------------------------------------------------------------

	public Report_32_13_TM() {
		// Column names come from the UI string table under key 2214 as one "::"-separated string,
		// so the number of parts sets the column count.
		super(UIManager.getStrings().get(
				new Integer(2214)).split("::"));
	}

	public Report_32_13_TM(String columnNames[]) {
		super(columnNames);
	}

	// ----------------------------------------------------------------------------------------------------------------

	protected void initializeTableCellSpanAttribute() {
		// Walks the filtered rows and merges cells by row type: a date header (Integer) spans
		// every column, and a subtotal (Object[]) spans columns 0 to 3 so the label in column 0
		// covers the text columns.
		super.initializeTableCellSpanAttribute();
		int allColumns[] = new int[getColumnCount()];
		for (int i = 0; i < getColumnCount(); i++) {
			allColumns[i] = i;
		}
		int summaryColumns[] = { 0, 1, 2, 3 };
		for (int i = 0; i < getFilteredDataList().size(); i++) {
			try {
				Object value = getFilteredDataList().get(i);
				if (value != null) {
					if (value instanceof Integer) {
						getTableCellSpanAttribute().combine(
								new int[] { i }, allColumns);
					} else if (value instanceof Object[]) {
						getTableCellSpanAttribute().combine(
								new int[] { i }, summaryColumns);
					}
				}
			} catch (IndexOutOfBoundsException ignored) {
				// Stops at the first index the list can no longer serve instead of failing the
				// whole span setup.
				break;
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------

	public Comparator instanceTableComparator(final int sortColumn) {
		return new ReportDateComparator(this, this, sortColumn);
	}

	// ----------------------------------------------------------------------------------------------------------------

	public List order(final List dataList) {
		// The base ordering runs first, and grouping then relies on reports for one date sitting
		// next to each other in its result, since a group closes whenever the date changes.
		List initOrderedList = super.order(dataList);
		rowNumbers.clear();
		// An empty result or a list holding a loading record is returned ungrouped, with
		// rowNumbers left empty.
		if (initOrderedList == null || initOrderedList.isEmpty()
				|| containsLoadingRecord(dataList)) {
			return initOrderedList;
		} else {
			// Reports are grouped by date: a date header row (Integer), the reports,
			// and a subtotal row (Object[]) when a date has more than one report
			List orderedList = new ArrayList();
			// The running totals below belong to the current date group, which starts at 0 so that
			// the first report with a nonzero date opens a group.
			int date = 0;
			int reportCount = 0;
			int countEventsCount = 0;
			int countZeroCount = 0;
			double countCalcPc = 0;
			double countCalcGr = 0;
			double countCalcKg = 0;
			double countCalcTn = 0;
			double countCalcSm_Cub = 0;
			double countCalcMt_Cub = 0;
			for (int i = 0; i < initOrderedList.size(); i++) {
				Object o = initOrderedList.get(i);
				if (o != null && o instanceof BReport32_13) {
					BReport32_13 report = (BReport32_13) o;
					// On a date change the previous group is closed first. It gets a subtotal only
					// if it held two or more reports, so a date with a single report shows just
					// its header and that report.
					if (date != report.date) {
						if (reportCount > 1) {
							Object[] c = new Object[14];
							c[4] = new Integer(countEventsCount);
							c[7] = new Integer(countZeroCount);
							c[8] = new Double(countCalcPc);
							c[9] = new Double(countCalcGr);
							c[10] = new Double(countCalcKg);
							c[11] = new Double(countCalcTn);
							c[12] = new Double(countCalcSm_Cub);
							c[13] = new Double(countCalcMt_Cub);
							orderedList.add(c);
						}
						// Totals are reset before the new header is added so no value carries over
						// between dates.
						reportCount = 0;
						countEventsCount = 0;
						countZeroCount = 0;
						countCalcPc = 0;
						countCalcGr = 0;
						countCalcKg = 0;
						countCalcTn = 0;
						countCalcSm_Cub = 0;
						countCalcMt_Cub = 0;
						date = report.date;
						orderedList.add(new Integer(date));
					}
					// Each column is summed through getValue(). If that returns null or a value of
					// another type, the cast or unboxing throws and the row adds nothing to that
					// column.
					try {
						countEventsCount += ((Integer) getValue(o, 4))
								.intValue();
					} catch (Exception ignored) {

					}
					try {
						countZeroCount += ((Integer) getValue(o, 7))
								.intValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcPc += ((Double) getValue(o, 8)).doubleValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcGr += ((Double) getValue(o, 9)).doubleValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcKg += ((Double) getValue(o, 10))
								.doubleValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcTn += ((Double) getValue(o, 11))
								.doubleValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcSm_Cub += ((Double) getValue(o, 12))
								.doubleValue();
					} catch (Exception ignored) {

					}
					try {
						countCalcMt_Cub += ((Double) getValue(o, 13))
								.doubleValue();
					} catch (Exception ignored) {

					}
					orderedList.add(o);
					reportCount++;
				}
			}
			// The last group is never closed inside the loop, so it is flushed here. A date of 0
			// means no header was ever written.
			if (date > 0 && reportCount > 1) {
				Object[] c = new Object[14];
				c[4] = new Integer(countEventsCount);
				c[7] = new Integer(countZeroCount);
				c[8] = new Double(countCalcPc);
				c[9] = new Double(countCalcGr);
				c[10] = new Double(countCalcKg);
				c[11] = new Double(countCalcTn);
				c[12] = new Double(countCalcSm_Cub);
				c[13] = new Double(countCalcMt_Cub);
				orderedList.add(c);
			}
			// Row numbers restart after every header or subtotal row
			int rowNumber = 0;
			// For example, [header, r1, r2, subtotal, header, r3] yields [null, 1, 2, null, null,
			// 1].
			for (int i = 0; i < orderedList.size(); i++) {
				try {
					if (!(orderedList.get(i) instanceof BReport32_13)) {
						rowNumber = 0;
						rowNumbers.add(null);
					} else {
						rowNumbers.add((rowNumber++) + 1);
					}
				} catch (IndexOutOfBoundsException ignored) {
					break;
				}
			}
			return orderedList;
		}
	}

	/******************************************************************************************************************/

	public Object getValue(Object dataRow, int columnIndex) {
		// Raw values feed both the sums in order() and the formatting in getValueAt(). null gives
		// null, a SummaryRow comes back as itself, and any other type or a column outside 0 to 13
		// gives null.
		if (dataRow == null) {
			return null;
		} else if (dataRow instanceof SummaryRow) {
			return dataRow;
		} else {
			Object value = null;
			if (dataRow instanceof BReport32_13) {
				BReport32_13 report = (BReport32_13) dataRow;
				switch (columnIndex) {
				case 0:
					// Column 0 holds a nonzero placeholder so getValueAt() passes its null check
					// and swaps in the row number.
					value = new Integer(0);
					break;
				case 1:
					// Column 1 goes from report to zone to the zone's profile name, and yields ""
					// when the adapter or either lookup is missing.
					BZone zone = getReportAdapter() != null ? getReportAdapter()
							.getZoneById(report.zoneId)
							: null;
					BZonesProfile zonesProfile = zone != null
							&& getReportAdapter() != null ? getReportAdapter()
							.getZonesProfileById(zone.zonesProfileId) : null;
					value = zonesProfile != null ? zonesProfile.name : "";
					break;
				case 2:
					BZone zone0 = getReportAdapter() != null ? getReportAdapter()
							.getZoneById(report.zoneId)
							: null;
					value = zone0 != null ? zone0.name : "";
					break;
				case 3:
					BDeviceGroup deviceGroup = getReportAdapter() != null ? getReportAdapter()
							.getDeviceGroupById(report.deviceGroupId)
							: null;
					value = deviceGroup != null ? deviceGroup.name : "";
					break;
				case 4:
					value = report.eventsCount;
					break;
				case 5:
					value = report.durationAvg;
					break;
				case 6:
					value = report.durationMax;
					break;
				case 7:
					value = report.calcValue_pc;
					break;
				case 8:
					value = report.calcValue_gr;
					break;
				case 9:
					value = report.calcValue_kg;
					break;
				case 10:
					value = report.calcValue_tn;
					break;
				case 11:
					value = report.calcValue_sm_cub;
					break;
				case 12:
					value = report.calcValue_dm_cub;
					break;
				case 13:
					value = report.calcValue_mt_cub;
					break;
				}
			}
			return value;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		Object num = null;
		try {
			// If no row number exists for this index, num stays null and column 0 shows blank.
			num = rowNumbers.get(rowIndex);
		} catch (IndexOutOfBoundsException ignored) {

		}
		try {
			value = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ignored) {
			// NOP
		}
		if (value == null || value instanceof SummaryRow) {
			// NOP
		} else if (value instanceof BReport32_13) {
			value = getValue(value, columnIndex);
			if (value != null) {
				// Counts of 0 are shown as blank cells rather than the digit.
				switch (columnIndex) {
				case 0:
					value = num;
					break;
				case 4:
				case 7:
					value = ((Integer) value).intValue() != 0 ? value : null;
					break;
				case 5:
				// Durations are cast to Integer and formatted with the report time format setting.
				case 6:
					value = CommonUtils.formatDuration(
							((Integer) value).intValue(), UIManager
									.getReportFormatTime());
					break;

				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					// Nonzero decimals get two decimal places. For example, 3.456 shows with two
					// decimals and 0.0 shows blank.
					value = ((Double) value).doubleValue() != 0 ? UIManager.twoDecimalFormat.format((Double) value) : null;
					break;
				}
			}
		} else if (value instanceof Integer) {
			// A date header row shows its Integer date decoded by CommonUtils.decodeDate and
			// printed with the shared date format, whatever column is asked for.
			value = UIManager.dateFormat.format(CommonUtils
					.decodeDate((Integer) value));
		} else if (value instanceof Object[]) {
			// Subtotal arrays only fill columns 4 and 7 to 13, so the other columns fall to the
			// default case and show blank, while column 0 shows the string stored under key 255.
			Object c = ((Object[]) value)[columnIndex];
			switch (columnIndex) {
			case 0:
				value = UIManager.getStrings().get(255);
				break;
			case 4:
			case 7:
				value = ((Integer) c).intValue() != 0 ? c : null;
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				value = ((Double) c).doubleValue() != 0 ? UIManager.twoDecimalFormat.format((Double) c) : null;
				break;
			default:
				value = null;
				break;
			}
		}
		// Cells never come back as null: anything unresolved becomes "".
		return value != null ? value : "";
	}

	/******************************************************************************************************************/

}
