/*
 * Groups BReport32_15 records by date into a table. Each date gets a header row (Integer), then
 * its reports, then a subtotal row (Object[]) if it has two or more reports. order() builds the
 * grouped list and the rowNumbers numbering together, and getValueAt() relies on both being
 * indexed the same way. getValue() gives the raw values used for both summing and display.
 * initializeTableCellSpanAttribute() merges cells according to the type of each row.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.reports.BReport32_15;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_15_TM extends ReportTM {

	/**
	 * Holds the display number for column 0 of each ordered row. It is null for header and
	 * subtotal rows, counts from 1 within each date group, and is rebuilt by every order() call.
	 */
	protected List rowNumbers = new ArrayList();

	// ----------------------------------------------------------------------------------------------------------------

	public Report_32_15_TM() {
		// This model reads its column names from the same string key, 2215, as Report_32_14_TM,
		// split on "::".
		super(UIManager.getStrings().get(
				new Integer(2215)).split("::"));
	}

	public Report_32_15_TM(String columnNames[]) {
		super(columnNames);
	}

	// ----------------------------------------------------------------------------------------------------------------

	protected void initializeTableCellSpanAttribute() {
		// After the base setup, header rows are merged across every column and subtotal rows
		// across columns 0 to 3.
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
				// Ends the scan as soon as an index cannot be read.
				break;
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------

	public Comparator instanceTableComparator(final int sortColumn) {
		return new Report3215Comparator(this, this, sortColumn);
	}

	// ----------------------------------------------------------------------------------------------------------------

	public List order(final List dataList) {
		// Grouping depends on the base ordering placing reports of the same date next to each
		// other, since any change of date starts a new group.
		List initOrderedList = super.order(dataList);
		rowNumbers.clear();
		// Empty results and lists still holding a loading record are shown as they come, and
		// rowNumbers stays empty so column 0 shows blank.
		if (initOrderedList == null || initOrderedList.isEmpty()
				|| containsLoadingRecord(dataList)) {
			return initOrderedList;
		} else {
			// Reports are grouped by date: a date header row (Integer), the reports,
			// and a subtotal row (Object[]) when a date has more than one report
			List orderedList = new ArrayList();
			// Tracks the date of the open group, with 0 meaning no group has been opened yet.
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
				if (o != null && o instanceof BReport32_15) {
					BReport32_15 report = (BReport32_15) o;
					// Before a new date starts, the finished group is given a subtotal if it had
					// more than one report. With one report it only gets its header.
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
						// Every total is zeroed so the next group's sums begin fresh.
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
					// Values that are null or not the cast type throw here and are skipped, so a
					// bad row counts as 0 for that column.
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
			// Closes the final group, which the loop leaves open, and requires that at least one
			// header was written.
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
			// Numbering restarts after every non-report row. For example, [header, r1, header, r2,
			// r3, subtotal] becomes [null, 1, null, 1, 2, null].
			for (int i = 0; i < orderedList.size(); i++) {
				try {
					if (!(orderedList.get(i) instanceof BReport32_15)) {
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
		// A null row gives null and a SummaryRow is returned whole. Any other type, or a column
		// outside 0 to 13, gives null.
		if (dataRow == null) {
			return null;
		} else if (dataRow instanceof SummaryRow) {
			return dataRow;
		} else {
			Object value = null;
			if (dataRow instanceof BReport32_15) {
				BReport32_15 report = (BReport32_15) dataRow;
				switch (columnIndex) {
				case 0:
					// Column 0 holds a nonzero placeholder so getValueAt() takes the formatting
					// path and puts the row number there.
					value = new Integer(0);
					break;
				case 1:
					// Column 1 needs two lookups, zone and then its profile, and gives "" if the
					// adapter or either lookup is missing.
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
					BCatalogCompany catalogCompany = getReportAdapter() != null ? getReportAdapter()
							.getCatalogCompanyById(report.catalogCompanyId)
							: null;
					value = catalogCompany != null ? catalogCompany.name : "";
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
			// An index beyond the numbered rows leaves num null, so column 0 shows blank.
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
		} else if (value instanceof BReport32_15) {
			value = getValue(value, columnIndex);
			if (value != null) {
				switch (columnIndex) {
				case 0:
					value = num;
					break;
				// Counts equal to 0 are left blank.
				case 4:
				case 7:
					value = ((Integer) value).intValue() != 0 ? value : null;
					break;
				case 5:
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
					// Nonzero values are shown with two decimals and 0.0 is shown blank.
					value = ((Double) value).doubleValue() != 0 ? UIManager.twoDecimalFormat.format((Double) value) : null;
					break;
				}
			}
		} else if (value instanceof Integer) {
			// A header row shows its Integer date decoded by CommonUtils.decodeDate and printed
			// with the shared date format, whatever column is asked for.
			value = UIManager.dateFormat.format(CommonUtils
					.decodeDate((Integer) value));
		} else if (value instanceof Object[]) {
			// Subtotal arrays carry values only in columns 4 and 7 to 13. Column 0 shows the
			// string under key 255, and the other columns fall to the default and show blank.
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
		// Unresolved cells are returned as "" so the table never gets null.
		return value != null ? value : "";
	}

	/******************************************************************************************************************/

}
