/*
 * Shows BReport22_07 records in the same device, group, route, schedule and arrival/departure
 * columns, grouped under date header rows. order inserts an Integer header holding vizitDate
 * before each run of records with a new date. It fills rowNumbers in parallel, so numbering
 * restarts at 1 under each header. initializeTableCellSpanAttribute merges all columns of the
 * header rows, getValueAt prints headers as dates and records through getValue, and
 * getCellBackgroundType gives headers type 1.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_07;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_07_TM extends ReportTM {

	/**
	 * Holds one entry per element of the list built by order: null for a date header, otherwise
	 * the record's 1-based position within its date group.
	 */
	protected List rowNumbers = new ArrayList();

	public Report_22_07_TM() {
		super(UIManager.getStrings().get(1759).split("::"));
	}

	/**
	 * After the base setup, each row holding an Integer date header has all its columns combined,
	 * so the date spans the full width.
	 */
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() != null) {
			// Lists every column index from 0 to count-1 for the combine call.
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
					// An index failure ends the pass and leaves the remaining rows unmerged.
					return;
				}
			}
		}
	}

	/**
	 * Sorting by a column uses a Report22_07Comparator built for this model and the chosen column.
	 */
	public Comparator instanceTableComparator(int sortColumn) {
		return new Report22_07Comparator(this, this, sortColumn);
	}

	public List order(List data) {
    	// The base ordering runs first. Only consecutive records with equal vizitDate share a
    	// header, so the grouping depends on that order keeping equal dates together.
    	List list = super.order(data);
        // rowNumbers is cleared before the early return, so numbers from an earlier list do not
        // survive a reorder.
        rowNumbers.clear();
    	// Empty input, or input where containsLoadingRecord is true, is returned without headers
    	// and leaves rowNumbers empty.
    	if (list == null || list.isEmpty() || this.containsLoadingRecord(data)) return list;
		List resultList = new ArrayList();
		// This starts at 0, so a first record whose vizitDate is 0 gets no header above it.
		int routeDate = 0;
		for (int i=0; i<list.size(); i++) {
			Object obj = list.get(i);
			// Only BReport22_07 elements are copied; any other element of the ordered list is left
			// out of the result.
			if (obj != null && obj instanceof BReport22_07) {
				// Example: records dated D1, D1, D2 produce [D1, rec, rec, D2, rec].
				if (routeDate != ((BReport22_07) obj).vizitDate) {
					routeDate = ((BReport22_07) obj).vizitDate;
					resultList.add(Integer.valueOf(((BReport22_07) obj).vizitDate));
				}
				resultList.add((BReport22_07) obj);
			}
		}
		// This second pass builds rowNumbers to the same length and order as resultList. For the
		// example above it gives [null, 1, 2, null, 1].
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
			} else if (obj instanceof BReport22_07) {
				curRowNumber++;
				rowNumbers.add(Integer.valueOf(curRowNumber));
			}
		}
		return resultList;
	}

	/**
	 * Uses the same column mapping as the per-record report. A date header Integer is returned
	 * unchanged for any column.
	 */
	public Object getValue(Object obj, int col) {
    	if (obj == null) return null;
    	if (obj instanceof SummaryRow) return obj;
		Object res = null;
		if (obj instanceof BReport22_07) {
			BReport22_07 o = (BReport22_07) obj;
			BDevice dev = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(o.deviceId) : null;
			BDeviceGroup deviceGroup = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceGroupByDeviceId(o.deviceId) : null;
			BRouteSchedule rs  = this.getReportAdapter() != null ? this.getReportAdapter().getRouteScheduleById(o.routeScheduleId) : null;
			BRoute r  = rs != null ? this.getReportAdapter().getRouteById(rs.routeId) : null;
			// A record whose device or route is unresolved yields null in every column.
			if (dev != null && r != null) {
				switch (col) {
					case 0:
						res = 0;
						break;
					case 1:
						res = dev.name;
						break;
					case 2:
						res = deviceGroup != null ? deviceGroup.name : "";
						break;
					case 3:
						res = gts.common.routes.Route.getDisplayName(r);
						break;
					case 4:
						res = rs != null ? rs.name : "";
						break;
					case 5:
						res = o.arrivalsPlan;
						break;
					case 6:
						// Example: plan 10, fact 7 and done 3 give 4 here, and column 7 passes
						// 40.0 to roundTo. A plan of zero or less gives 0.0.
						res = o.arrivalsFact - o.arrivalsDone;
						break;
					case 7:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) (o.arrivalsFact - o.arrivalsDone) / o.arrivalsPlan * 100) : 0.0;
						break;
					case 8:
						res = o.arrivalsDone;
						break;
					case 9:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.arrivalsDone / o.arrivalsPlan * 100) : 0.0;
						break;
					case 10:
						res = o.arrivalsFact;
						break;
					case 11:
						res = o.arrivalsPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.arrivalsFact / o.arrivalsPlan * 100) : 0.0;
						break;
					case 12:
						res = o.departuresPlan;
						break;
					case 13:
						res = o.departuresFact - o.departuresDone;
						break;
					case 14:
						res = o.departuresPlan > 0 ? gts.common.CommonUtils.roundTo((double) (o.departuresFact - o.departuresDone) / o.departuresPlan * 100) : 0.0;
						break;
					case 15:
						res = o.departuresDone;
						break;
					case 16:
						res = o.departuresPlan > 0 ? gts.common.CommonUtils.roundTo((double) o.departuresDone / o.departuresPlan * 100) : 0.0;
						break;
					case 17:
						res = o.departuresFact;
						break;
					case 18:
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
	 * Reads the row number and the list element separately, so an out-of-range index only leaves
	 * the affected value null.
	 */
	public Object getValueAt(int i, int j) {
		Object res = null;
		Object curRowNumber = null;
		try {
			// rowNumbers is indexed by the same i as the filtered list, so the number shown is
			// correct only while that list keeps the positions that order produced.
			curRowNumber = rowNumbers.get(i);
		} catch (IndexOutOfBoundsException ex) {
		}
		try {
			Object o = this.getFilteredDataList().get(i);
			res = o;
		} catch (IndexOutOfBoundsException ex) {
		}
		if (res != null && !(res instanceof SummaryRow)) {
			if (res instanceof BReport22_07) {
				res = this.getValue(res, j);
				// If getValue returned null, the switch goes to default and skips the casts.
				// Column 0 still takes the row number.
				switch (res != null || j == 0 ? j : -1) {
					case 0:
						// The row number within the date group, read from rowNumbers.
						res = curRowNumber;
						break;
					case 5:
						// Counts appear only when positive; zero or negative values are blank.
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 6:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 7:
						// Positive percentage Doubles are formatted with integerFormat; others are
						// blank.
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
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					case 12:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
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
					case 17:
						res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
						break;
					case 18:
						res = ((Double)res).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)res)) : "";
						break;
					default:
				}
			} else if (res instanceof Integer) {
				// A header row shows its vizitDate, decoded by CommonUtils.decodeDate and
				// formatted with UIManager.dateFormat. The column span makes it appear as one
				// cell.
				res = UIManager.dateFormat.format(gts.common.CommonUtils.decodeDate(((Integer)res).intValue()));
			}
		}
		// A null cell becomes an empty string.
		return res != null ? res : "";
	}

	/**
	 * Returns 1 for date header rows. Returns 0 for records, summary rows and indexes beyond the
	 * list.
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
