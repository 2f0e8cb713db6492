/*
 * Table model that groups BReport32_01 rows by date. order() rebuilds the list so that each date
 * run starts with an Integer header and, when the run has more than one record, ends with an
 * Object[] subtotal row laid out in column order. It also fills rowNumbers to the same length,
 * numbering records from 1 within each run. getValueAt dispatches on the element type: records are
 * formatted like per-zone rows, Integer headers show the date, and Object[] rows show subtotals.
 * initializeTableCellSpanAttribute merges the whole row for headers and columns 0–1 for subtotals.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_01;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_01_TM extends ReportTM {

	/**
	 * This list runs parallel to the list that order() returns: an Integer number for each record
	 * and null for each header or subtotal row. It is cleared on every order() call and read by
	 * getValueAt using the view row index.
	 */
	protected List rowNumbers = new ArrayList();

	// *****************************
	// инициализация объекта
	// *****************************

	public Report_32_01_TM() {
		super(UIManager.getStrings().get(Integer.valueOf(2205)).split("::"));
	}

	public Report_32_01_TM(String[] names) {
		super(names);
	}

	@Override
	protected void initializeTableCellSpanAttribute() {

		super.initializeTableCellSpanAttribute();

		// Header rows span every column, so the list of all column indices is built from the
		// current column count.
		int[] columnsFull = new int[getColumnCount()];

		for (int i = 0; i < getColumnCount(); i++)
			columnsFull[i] = i;

		int[] columnSubgroups = { 0, 1 };

		for (int i = 0; i < getFilteredDataList().size(); i++) {
			try {

				Object value = getFilteredDataList().get(i);

				if (value != null) {

					// An Integer element is a date header and is merged across the full row; an
					// Object[] element is a subtotal and only its label columns 0–1 are merged.
					if (value instanceof Integer)
						getTableCellSpanAttribute().combine(new int[] { i }, columnsFull);

					else if (value instanceof Object[])
						getTableCellSpanAttribute().combine(new int[] { i }, columnSubgroups);
				}

			} catch (IndexOutOfBoundsException e) {
				return;
			}
		}

	}

	@Override
	public Comparator instanceTableComparator(int colIndex) {
		// Sorting uses Report32_01Comparator, built with this model and the column index.
		return new Report32_01Comparator(this, this, colIndex);
	}

	// *******************************************
	// обработка списка для отображения таблицы
	// *******************************************

	@Override
	public List order(List result) {

		List orderedResult = super.order(result);

		rowNumbers.clear();

		// An empty list, or a result that still contains the loading record, is returned as is.
		// rowNumbers then stays empty and column 0 shows blank.
		if (orderedResult == null || orderedResult.isEmpty() || containsLoadingRecord(result))
			return orderedResult;

		List tableData = new ArrayList();

		int tpSum = 0;
		int calcValue_pcSum = 0;
		double calcValue_grSum = 0;
		double calcValue_kgSum = 0;
		double calcValue_tnSum = 0;
		double calcValue_sm_cubSum = 0;
		double calcValue_dm_cubSum = 0;
		double calcValue_mt_cubSum = 0;

		// A date of 0 means no group has started yet, so the first record with a non-zero date
		// emits the first header. Records dated 0 at the very start get no header.
		int date = 0;
		int recordCount = 0;

		for (int i = 0; i < orderedResult.size(); i++) {
			Object row = orderedResult.get(i);

			// Only BReport32_01 elements survive into the rebuilt list; anything else is dropped.
			if (row == null || !(row instanceof BReport32_01))
				continue;

			BReport32_01 report = (BReport32_01) row;

			// Grouping relies on equal dates being adjacent, so a date that appears again later
			// starts a new group; for example dates A,A,B,A give headers A, B, A.
			if (date != report.date) {

				// Closes the previous run. A run of 3 records gives header, 3 records and a
				// subtotal, while a run of 1 gives only header and record.
				if (recordCount > 1) {
					tableData.add(new Object[] { null,
							null, Integer.valueOf(tpSum), null, null, Integer.valueOf(calcValue_pcSum),
							Double.valueOf(calcValue_grSum),
							Double.valueOf(calcValue_kgSum),
							Double.valueOf(calcValue_tnSum), Double.valueOf(calcValue_sm_cubSum),
							Double.valueOf(calcValue_dm_cubSum),
							Double.valueOf(calcValue_mt_cubSum) });
				}

				// All sums and the record count are reset so that each subtotal covers only its
				// own date.
				recordCount = 0;

				tpSum = 0;
				calcValue_pcSum = 0;
				calcValue_grSum = 0;
				calcValue_kgSum = 0;
				calcValue_tnSum = 0;
				calcValue_sm_cubSum = 0;
				calcValue_dm_cubSum = 0;
				calcValue_mt_cubSum = 0;

				date = report.date;
				tableData.add(Integer.valueOf(date));
			}

			try {
				tpSum += ((Integer) getValue(row, 2)).intValue();
			} catch (Exception e) {
			}
			try {
				calcValue_pcSum += ((Integer) getValue(row, 5)).intValue();
			} catch (Exception e) {
			}
			try {
				calcValue_grSum += ((Double) getValue(row, 6)).doubleValue();
			} catch (Exception e) {
			}
			try {
				calcValue_kgSum += ((Double) getValue(row, 7)).doubleValue();
			} catch (Exception e) {
			}
			try {
				calcValue_tnSum += ((Double) getValue(row, 8)).doubleValue();
			} catch (Exception e) {
			}
			try {
				calcValue_sm_cubSum += ((Double) getValue(row, 9)).doubleValue();
			} catch (Exception e) {
			}
			try {
				calcValue_dm_cubSum += ((Double) getValue(row, 10)).doubleValue();
			} catch (Exception e) {
			}
			try {
				calcValue_mt_cubSum += ((Double) getValue(row, 11)).doubleValue();
			} catch (Exception e) {
			}

			tableData.add(row);

			recordCount++;
		}

		// date > 0 means at least one group was opened, so the last run still needs its subtotal
		// check.
		if (date > 0) {
			if (recordCount > 1) {
				tableData.add(new Object[] { null,
						null, Integer.valueOf(tpSum), null, null, Integer.valueOf(calcValue_pcSum),
						Double.valueOf(calcValue_grSum),
						Double.valueOf(calcValue_kgSum),
						Double.valueOf(calcValue_tnSum), Double.valueOf(calcValue_sm_cubSum),
						Double.valueOf(calcValue_dm_cubSum),
						Double.valueOf(calcValue_mt_cubSum) });
			}
		}

		// Формируем колонку номеров записей

		orderedResult = tableData;

		// Numbering restarts after every non-record row; for example [header, r, r, subtotal,
		// header, r] gives null,1,2,null,null,1.
		int row_number = 0;

		for (int i = 0; i < orderedResult.size(); i++) {
			try {
				Object record = orderedResult.get(i);

				if (record instanceof BReport32_01) {
					rowNumbers.add(Integer.valueOf(++row_number));

				} else {
					row_number = 0;

					rowNumbers.add(null);
				}

			} catch (IndexOutOfBoundsException e) {
				break;
			}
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

		if (row instanceof BReport32_01) {

			BReport32_01 report = (BReport32_01) row;

			switch (columnIndex) {

			case 0: {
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

		Object rowNumber = null;

		try {
			// A row beyond rowNumbers leaves the number null, and column 0 then shows blank.
			rowNumber = rowNumbers.get(row);
		} catch (IndexOutOfBoundsException e) {
		}

		try {
			result = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {
		}

		if (result != null && !(result instanceof SummaryRow)) {

			if (result instanceof BReport32_01) {

				result = getValue(result, col);

				if (result != null) {

					switch (col) {
					case 0: {

						// Column 0 shows the number within the date group instead of the
						// placeholder 0.
						result = rowNumber;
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
						result = ((Double) result).doubleValue() != 0
								? UIManager.twoDecimalFormat.format((Double) result) : null;
						break;
					}
					}
				}
			} else {
				if (result instanceof Integer) {
					// A header row shows the decoded date in every column; the full-row span set
					// up in initializeTableCellSpanAttribute makes it appear once.
					result = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) result).intValue()));
				} else {

					if (result instanceof Object[]) {
						// The subtotal array was built in column order, so the column index reads
						// the matching sum.
						Object summaryRecord = ((Object[]) result)[col];

						switch (col) {
						case 0: {
							result = UIManager.getStrings().get(255);
							break;
						}
						case 2:
						case 5: {
							// A zero subtotal is shown as blank, like zeros in record rows.
							result = ((Integer) summaryRecord).intValue() != 0 ? summaryRecord : null;
							break;
						}
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11: {
							result = ((Double) summaryRecord).doubleValue() != 0.0
									? UIManager.twoDecimalFormat.format((Double) summaryRecord) : null;
							break;
						}
						default:
							result = null;
						}
					}

				}
			}
		}

		return result != null ? result : "";
	}

}
