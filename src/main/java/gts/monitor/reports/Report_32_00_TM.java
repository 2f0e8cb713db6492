/*
 * Table model for BReport32_00 rows: per zone profile it holds an event count, average and maximum
 * durations, and six calculated quantities. When there are at least two rows, order() appends one
 * Object[] totals row whose array index equals the column index, summing columns 2 and 5–11.
 * Because getValue returns null for that array, getValueAt reads the totals row straight from the
 * array when it is the last row of a multi-row list, and initializeTableCellSpanAttribute merges
 * its columns 0 and 1. Zero counts and quantities display as blank.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_00;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_32_00_TM extends ReportTM {

	// *****************************
	// инициализация объекта
	// *****************************

	public Report_32_00_TM() {
		// Headers come from resource key 2205 split on "::"; the second constructor lets a caller
		// supply its own names.
		super(UIManager.getStrings().get(Integer.valueOf(2205)).split("::"));
	}

	public Report_32_00_TM(String[] names) {
		super(names);
	}

	@Override
	protected void initializeTableCellSpanAttribute() {

		super.initializeTableCellSpanAttribute();

		int[] columns = { 0, 1 };

		// Merging happens only when the last filtered row really is the Object[] totals row, so a
		// single-row or unsummed list is left alone.
		if (getRowCount() > 1) {
			try {
				Object row = getFilteredDataList().get(getFilteredDataList().size() - 1);
				if (row != null && row instanceof Object[])
					getTableCellSpanAttribute().combine(new int[] { getFilteredDataList().size() - 1 }, columns);
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	// *******************************************
	// обработка списка для отображения таблицы
	// *******************************************

	@Override
	public List order(List result) {
		List orderedResult = new ArrayList();

		// Copying into a new list lets the totals row be appended without changing the list that
		// super.order returned.
		orderedResult.addAll(super.order(result));

		if (orderedResult.size() > 1) {

			int tpSum = 0;
			int calcValue_pcSum = 0;
			double calcValue_grSum = 0;
			double calcValue_kgSum = 0;
			double calcValue_tnSum = 0;
			double calcValue_sm_cubSum = 0;
			double calcValue_dm_cubSum = 0;
			double calcValue_mt_cubSum = 0;

			for (Object r : orderedResult) {

				try {
					// Each sum reads through getValue, so it adds the same value the column shows.
					// A null or wrongly typed value throws inside its own try and is simply
					// skipped, leaving the other sums unaffected.
					tpSum += ((Integer) getValue(r, 2)).intValue();
				} catch (Exception e) {
				}
				try {
					calcValue_pcSum += ((Integer) getValue(r, 5)).intValue();
				} catch (Exception e) {
				}
				try {
					calcValue_grSum += ((Double) getValue(r, 6)).doubleValue();
				} catch (Exception e) {
				}
				try {
					calcValue_kgSum += ((Double) getValue(r, 7)).doubleValue();
				} catch (Exception e) {
				}
				try {
					calcValue_tnSum += ((Double) getValue(r, 8)).doubleValue();
				} catch (Exception e) {
				}
				try {
					calcValue_sm_cubSum += ((Double) getValue(r, 9)).doubleValue();
				} catch (Exception e) {
				}
				try {
					calcValue_dm_cubSum += ((Double) getValue(r, 10)).doubleValue();
				} catch (Exception e) {
				}
				try {
					calcValue_mt_cubSum += ((Double) getValue(r, 11)).doubleValue();
				} catch (Exception e) {
				}

			}

			// Slots 0, 1, 3 and 4 (name and durations) are null because names and durations are
			// not summed; the remaining slots line up with columns 2 and 5–11.
			orderedResult.add(new Object[] { null,
					null, Integer.valueOf(tpSum), null,	null, Integer.valueOf(calcValue_pcSum),
					Double.valueOf(calcValue_grSum),
					Double.valueOf(calcValue_kgSum),
					Double.valueOf(calcValue_tnSum), Double.valueOf(calcValue_sm_cubSum),
					Double.valueOf(calcValue_dm_cubSum),
					Double.valueOf(calcValue_mt_cubSum) });

		}

		return orderedResult;
	}

	// *****************************
	// Get
	// *****************************

	@Override
	public Object getValue(Object row, int columnIndex) {

		if (row == null)
			return null;

		if (row instanceof SummaryRow) {
			return row;
		}

		Object result = null;

		if (row instanceof BReport32_00) {

			BReport32_00 report = (BReport32_00) row;

			switch (columnIndex) {

			case 0: {
				// Placeholder only; getValueAt replaces it with the row number.
				result = Integer.valueOf(0);
				break;
			}

			case 1: {

				BZonesProfile zonesProfile = getReportAdapter() != null
						? getReportAdapter().getZonesProfileById(report.zoneProfileId) : null;

				result = zonesProfile != null ? zonesProfile.name : "";
				break;
			}

			case 2: {
				result = report.eventsCount;
				break;
			}

			case 3: {
				result = report.durationAvg;
				break;
			}

			case 4: {
				result = report.durationMax;
				break;
			}

			case 5: {
				result = report.calcValue_pc;
				break;
			}

			case 6: {
				result = report.calcValue_gr;
				break;
			}

			case 7: {
				result = report.calcValue_kg;
				break;
			}

			case 8: {
				result = report.calcValue_tn;
				break;
			}

			case 9: {
				result = report.calcValue_sm_cub;
				break;
			}

			case 10: {
				result = report.calcValue_dm_cub;
				break;
			}
			case 11: {
				result = report.calcValue_mt_cub;
				break;
			}

			}

		}

		return result;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object result = null;

		try {
			result = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {
		}

		if (result != null && !(result instanceof SummaryRow)) {

			// Only the last row of a list longer than one gets this branch, which matches the
			// condition under which order() adds the totals row.
			if (row >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1) {
				if (result instanceof Object[]) {

					// The column index is used directly as the array index, since order() built
					// the array in column order.
					Object summaryRecord = ((Object[]) result)[col];

					switch (col) {
					case 0: {
						result = UIManager.getStrings().get(255);
						break;
					}
					case 2:
					case 5: {
						// A zero total is shown as blank, the same as a zero in an ordinary row.
						result = ((Integer) summaryRecord).intValue() != 0 ? summaryRecord : null;
						break;
					}
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11: {
						// Non-zero totals use two decimals; for example 12.5 becomes "12.50", and
						// 0.0 becomes blank.
						result = ((Double) summaryRecord).doubleValue() != 0.0
								? UIManager.twoDecimalFormat.format((Double) summaryRecord) : null;
						break;
					}
					default:
						result = null;
					}
				}

			} else {

				result = getValue(result, col);

				if (result != null) {

					switch (col) {
					case 0: {
						result = Integer.valueOf(row + 1);
						break;
					}

					case 2:
					case 5: {
						result = ((Integer) result).intValue() != 0 ? result : null;
						break;
					}

					case 3:
					case 4: {
						// Average and maximum durations are integers rendered in the report time
						// format chosen in the UI.
						result = CommonUtils.formatDuration(((Integer) result).intValue(), UIManager.getReportFormatTime());
						break;
					}

					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11: {
						// Quantities that are exactly zero show as blank; any other value shows
						// with two decimals.
						result = ((Double) result).doubleValue() != 0
								? UIManager.twoDecimalFormat.format((Double) result) : null;
						break;
					}
					}
				}
			}
		}

		return result != null ? result : "";
	}

}
