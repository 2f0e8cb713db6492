/*
 * Builds a flat table of BReport32_14 records with one totals row appended when there are at least
 * two records. order() sums the columns through getValue() and adds an Object[] at the end.
 * getValueAt() decides by position: every row before the last, or the only row, is treated as a
 * report row, and the last row of a longer list is read as the totals array.
 * initializeTableCellSpanAttribute() merges columns 0 to 3 of that last row when it is an
 * Object[].
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.reports.BReport32_14;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_32_14_TM extends ReportTM {

	public Report_32_14_TM() {
		// Column names are read from the UI string table under key 2215 and split on "::".
		super(UIManager.getStrings().get(
				new Integer(2215)).split("::"));
	}

	public Report_32_14_TM(String columnNames[]) {
		super(columnNames);
	}

	// ----------------------------------------------------------------------------------------------------------------

	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		int summaryColumns[] = { 0, 1, 2, 3 };
		// A single row never gets a totals row, so merging is only tried when the table has more
		// than one row.
		if (getRowCount() > 1) {
			try {
				// Only the last filtered row can be the totals row, and it is merged only if it
				// really is an Object[].
				Object value = getFilteredDataList().get(
						getFilteredDataList().size() - 1);
				if (value != null && value instanceof Object[]) {
					getTableCellSpanAttribute().combine(
							new int[] { getFilteredDataList().size() - 1 },
							summaryColumns);
				}
			} catch (IndexOutOfBoundsException ignored) {
			}
		}
	}

	public List order(final List dataList) {
		// The base ordering is copied into a new list so the totals row can be appended without
		// changing the list super.order() returned.
		List orderedList = new ArrayList();
		orderedList.addAll(super.order(dataList));

		// A single record would equal its own total, so totals are built only from two rows
		// upward.
		if (orderedList.size() > 1) {
			int countEventsCount = 0;
			int countZeroCount = 0;
			double countCalcPc = 0;
			double countCalcGr = 0;
			double countCalcKg = 0;
			double countCalcTn = 0;
			double countCalcSm_Cub = 0;
			double countCalcMt_Cub = 0;

			for (Object o : orderedList) {
				// A row that is not a BReport32_14, or whose value is null or of another type,
				// throws on the cast or unboxing and adds nothing to that column.
				try {
					countEventsCount += ((Integer) getValue(o, 4)).intValue();
				} catch (Exception ignored) {

				}
				try {
					countZeroCount += ((Integer) getValue(o, 7)).intValue();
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
					countCalcKg += ((Double) getValue(o, 10)).doubleValue();
				} catch (Exception ignored) {

				}
				try {
					countCalcTn += ((Double) getValue(o, 11)).doubleValue();
				} catch (Exception ignored) {

				}
				try {
					countCalcSm_Cub += ((Double) getValue(o, 12)).doubleValue();
				} catch (Exception ignored) {

				}
				try {
					countCalcMt_Cub += ((Double) getValue(o, 13)).doubleValue();
				} catch (Exception ignored) {

				}

			}
			// Totals row appended at the end of the list
			Object c[] = new Object[14];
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
		return orderedList;
	}

	/******************************************************************************************************************/

	public Object getValue(Object dataRow, int columnIndex) {
		// Maps a report and a column index to its raw field or looked-up name. null gives null, a
		// SummaryRow returns itself, and unknown types or columns give null.
		if (dataRow == null) {
			return null;
		} else if (dataRow instanceof SummaryRow) {
			return dataRow;
		} else {
			Object value = null;
			if (dataRow instanceof BReport32_14) {
				BReport32_14 report = (BReport32_14) dataRow;
				switch (columnIndex) {
				case 0:
					// The placeholder is never shown: getValueAt() replaces column 0 with rowIndex
					// + 1.
					value = new Integer(0);
					break;
				case 1:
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
					// Column 3 resolves the catalog company name, and falls back to "" when the
					// adapter or the lookup gives nothing.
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
		try {
			value = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ignored) {
			// NOP
		}
		if (value == null || value instanceof SummaryRow) {
			// NOP
		} else if ((rowIndex < getFilteredDataList().size() - 1 || getFilteredDataList()
				.size() == 1)) {
			value = getValue(value, columnIndex);
			if (value != null) {
				switch (columnIndex) {
				case 0:
					// Rows are numbered by table position, because the flat list has no headers to
					// restart the count.
					value = new Integer(rowIndex + 1);
					break;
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
					// Zero decimals are shown blank and other values with two decimals.
					value = ((Double) value).doubleValue() != 0 ? UIManager.twoDecimalFormat.format((Double) value) : null;
					break;
				}
			}
		} else if (value instanceof Object[]) {
			// Reading the totals array directly works because order() sized it to 14 slots, one
			// per column.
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
		// Returns "" instead of null for any cell left unresolved.
		return value != null ? value : "";
	}
}
