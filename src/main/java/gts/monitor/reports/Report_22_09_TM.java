/*
 * Shows BReport22_09 rows with the two catalog-object columns and plan/done/fact figures, grouped
 * under date header rows. order builds the grouped list and rowNumbers together, inserting an
 * Integer vizitDate header whenever the date changes. initializeTableCellSpanAttribute spans the
 * header rows across all columns. getValueAt prints headers as dates and records through getValue,
 * numbered within each date group, and getCellBackgroundType flags headers with type 1.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.reports.BReport22_09;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_09_TM extends ReportTM {

	/**
	 * Runs parallel to the list from order: null at each header, otherwise the record's 1-based
	 * position under its date.
	 */
	protected List rowNumbers = new ArrayList();

	public Report_22_09_TM() {
		super(UIManager.getStrings().get(1760).split("::"));
	}

	/**
	 * Each Integer header row has all its columns combined into a single span.
	 */
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() != null) {
			int[] cols = new int[getColumnCount()];
			for (int r = 0; r < getColumnCount(); r++) cols[r] = r;
			for (int i=0; i<this.getFilteredDataList().size(); i++) {
				Object obj = null;
				try {
					obj = this.getFilteredDataList().get(i);
					if (obj instanceof Integer) {
						getTableCellSpanAttribute().combine(new int[] {i}, cols);
					}
				} catch (IndexOutOfBoundsException ex) {
					// An index failure stops merging the remaining rows.
					return;
				}
			}
		}
	}

	/**
	 * Column sorting uses a Report22_09Comparator for this model and column.
	 */
	public Comparator instanceTableComparator(int sortColumn) {
		return new Report22_09Comparator(this, this, sortColumn);
	}

	public List order(List data) {
    	// Headers are added only where vizitDate changes between neighbours, so equal dates must
    	// sit together after this base ordering.
    	List list = super.order(data);
        // rowNumbers is cleared before any early return, so old numbers never outlive a reorder.
        rowNumbers.clear();
    	// Empty input, or input flagged by containsLoadingRecord, comes back with no headers and
    	// an empty rowNumbers.
    	if (list == null || list.isEmpty() || this.containsLoadingRecord(data)) return list;
		List resultList = new ArrayList();
		// Starting at 0 means a first record dated 0 gets no header.
		int routeDate = 0;
		for (int i=0; i<list.size(); i++) {
			Object obj = list.get(i);
			// Only BReport22_09 elements are kept; other elements are dropped from the result.
			if (obj != null && obj instanceof BReport22_09) {
				// Example: dates D1, D2, D2 produce [D1, rec, D2, rec, rec].
				if (routeDate != ((BReport22_09) obj).vizitDate) {
					routeDate = ((BReport22_09) obj).vizitDate;
					resultList.add(Integer.valueOf(((BReport22_09) obj).vizitDate));
				}
				resultList.add((BReport22_09) obj);
			}
		}
		// For that example, rowNumbers becomes [null, 1, null, 1, 2].
		int curRowNumber = 0;
		for (int i=0; i<resultList.size(); i++) {
			Object obj = null;
			try {
				obj = resultList.get(i);
			} catch (IndexOutOfBoundsException ex) {
				return resultList;
			}
			if (obj instanceof Integer) {
				curRowNumber = 0;
				rowNumbers.add(null);
			} else if (obj instanceof BReport22_09) {
				curRowNumber++;
				rowNumbers.add(Integer.valueOf(curRowNumber));
			}
		}
		return resultList;
	}

	/**
	 * Maps records to columns and returns a date header Integer unchanged.
	 */
	public Object getValue(Object obj, int col) {
    	if (obj == null) return null;
    	if (obj instanceof SummaryRow) return obj;
		Object res = null;
		if (obj instanceof BReport22_09) {
			BReport22_09 o = (BReport22_09) obj;
			BCatalogObject group = this.getReportAdapter() != null ? this.getReportAdapter().getCatalogObjectById(o.executorObjectId0) : null;
			BCatalogObject parkingObj  = this.getReportAdapter() != null ? this.getReportAdapter().getCatalogObjectById(o.executorObjectId1) : null;
			// Without group every column is null; parkingObj may be missing and then shows blank.
			if (group != null) {
				switch (col) {
					case 0:
						res = 0;
						break;
					case 1:
						res = group.name;
						break;
					case 2:
						res = parkingObj != null ? parkingObj.name : "";
						break;
					case 3:
						res = o.arrivalsPlan;
						break;
					case 4:
						// Example: plan 4, fact 3 and done 1 give 2 here, and column 5 passes 50.0
						// to roundTo. A plan of zero or less gives 0.0.
						res = o.arrivalsFact - o.arrivalsDone;
						break;
					case 5:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) (o.arrivalsFact - o.arrivalsDone) / o.arrivalsPlan * 100) : 0.0;
						break;
					case 6:
						res = o.arrivalsDone;
						break;
					case 7:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.arrivalsDone / o.arrivalsPlan * 100) : 0.0;
						break;
					case 8:
						res = o.arrivalsFact;
						break;
					case 9:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.arrivalsFact / o.arrivalsPlan * 100) : 0.0;
						break;
					case 10:
						res = o.departuresPlan;
						break;
					case 11:
						res = o.departuresFact - o.departuresDone;
						break;
					case 12:
						res = o.departuresPlan > 0 ? gts.common.CommonUtils.roundTo((double) (o.departuresFact - o.departuresDone) / o.departuresPlan * 100) : 0.0;
						break;
					case 13:
						res = o.departuresDone;
						break;
					case 14:
						res = o.departuresPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.departuresDone / o.departuresPlan * 100) : 0.0;
						break;
					case 15:
						res = o.departuresFact;
						break;
					case 16:
						res = o.departuresPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.departuresFact / o.departuresPlan * 100) : 0.0;
						break;
				}
			}
		} else if (obj instanceof Integer) {
			res = obj;
		}
		return res;
	}

	/**
	 * Fetches the row number and the list element independently, so a bad index just leaves them
	 * null.
	 */
	public Object getValueAt(int i, int j) {
		Object res = null;
		Object curRowNumber = null;
		try {
			// Uses the filtered-list index i, so the number matches only while that list keeps the
			// order-built positions.
			curRowNumber = rowNumbers.get(i);
		} catch (IndexOutOfBoundsException ex) {
		}
		try {
			Object o = this.getFilteredDataList().get(i);
			res = o;
		} catch (IndexOutOfBoundsException ex) {
		}
		if (res != null && !(res instanceof SummaryRow)) {
			if (res instanceof BReport22_09) {
				res = this.getValue(res, j);
				// A null from getValue falls to default and avoids the casts, except in column 0.
				switch (res != null || j == 0 ? j : -1) {
					case 0:
						// Null for headers, otherwise the within-group number.
						res = curRowNumber;
						break;
					case 3:
						// Positive counts are shown; zero or negative values are blank.
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 4:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 5:
						// Positive percentages are formatted with integerFormat; others are blank.
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 6:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 7:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 8:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 9:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 10:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 11:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 12:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 13:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 14:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 15:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 16:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					default:
				}
			} else if (res instanceof Integer) {
				// A header cell shows its vizitDate, decoded by CommonUtils.decodeDate and
				// formatted with UIManager.dateFormat.
				res = UIManager.dateFormat.format(gts.common.CommonUtils.decodeDate(((Integer)res).intValue()));
			}
		}
		// A null cell becomes an empty string.
		return res != null ? res : "";
	}

	/**
	 * Returns 1 for header rows. Returns 0 for records, summary rows and out-of-range indexes.
	 */
	public int getCellBackgroundType(int rowIndex, int colIndex) {
		try {
			Object obj = this.getFilteredDataList().get(rowIndex);
			return obj != null && obj instanceof Integer ? 1 : 0;
		} catch (IndexOutOfBoundsException ex) {
			return 0;
		}
	}

}
