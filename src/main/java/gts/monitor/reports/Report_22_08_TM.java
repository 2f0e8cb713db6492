/*
 * Builds the same plan/done/fact arrival and departure table, but each BReport22_08 row is keyed
 * by two catalog objects whose names fill columns 1 and 2. getValue resolves both objects through
 * the report adapter and returns raw numbers. getValueAt numbers the rows and blanks figures that
 * are not positive. The column headers are the "::"-separated pieces of string 1760.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.reports.BReport22_08;
import gts.common.UIManager;

public class Report_22_08_TM extends ReportTM {

	public Report_22_08_TM() {
		super(UIManager.getStrings().get(1760).split("::"));
	}

	public Object getValue(Object obj, int col) {
    	if (obj == null) return null;
    	if (obj instanceof SummaryRow) return obj;
		Object res = null;
		if (obj instanceof BReport22_08) {
			BReport22_08 o = (BReport22_08) obj;
			// executorObjectId0 must resolve for the row to show anything. executorObjectId1 is
			// optional and shows blank when it is not found.
			BCatalogObject group = this.getReportAdapter() != null ? this.getReportAdapter().getCatalogObjectById(o.executorObjectId0) : null;
			BCatalogObject parkingObj  = this.getReportAdapter() != null ? this.getReportAdapter().getCatalogObjectById(o.executorObjectId1) : null;
			// Without group, every column is null and the row displays empty.
			if (group != null) {
				switch (col) {
					case 0:
						// This is a placeholder; getValueAt replaces it with the row position.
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
						// Fact minus done. Example: plan 5, fact 5 and done 1 give 4 here, and
						// column 5 passes 80.0 to roundTo.
						res = o.arrivalsFact - o.arrivalsDone;
						break;
					case 5:
						// A plan of zero or less skips the division and yields 0.0, which is
						// displayed blank.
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
						// Columns 10 to 16 mirror columns 3 to 9 for departures.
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
		}
		return res;
	}

	/**
	 * Reformats the results of getValue. An out-of-range index leaves the cell blank.
	 */
	public Object getValueAt(int i, int j) {
		Object res = null;
		try {
			Object o = this.getValue(this.getFilteredDataList().get(i), j);
			res = o;
		} catch (IndexOutOfBoundsException ex) {
		}
		if (res != null && !(res instanceof SummaryRow)) {
			switch (j) {
				case 0:
					// The 1-based position in the filtered list.
					res = i + 1;
					break;
				case 3:
					// Integer columns 3, 4, 6, 8, 10, 11, 13 and 15 show a value only when it is
					// positive.
					res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
					break;
				case 4:
					res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
					break;
				case 5:
					// Double percentage columns 5, 7, 9, 12, 14 and 16 are formatted with
					// integerFormat when positive; otherwise they are blank.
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
		}
		// A null cell becomes an empty string.
		return res != null ? res : "";
	}

}
