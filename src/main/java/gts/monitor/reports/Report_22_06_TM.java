/*
 * Turns each BReport22_06 record into one table row: device, device group, route and schedule
 * names, then arrival and departure counts with their percentage of plan. getValue resolves the
 * related objects through the report adapter and returns raw Integer and Double values per column.
 * getValueAt wraps getValue to number the rows and blank out figures that are zero or negative.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_06;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.UIManager;

public class Report_22_06_TM extends ReportTM {
	public Report_22_06_TM() {
		// The column headers are the "::"-separated pieces of string 1759, and the column cases
		// below index those pieces in order.
		super(UIManager.getStrings().get(1759).split("::"));
	}

	public Object getValue(Object obj, int col) {
		if (obj == null) return null;
		// A summary row is returned unchanged, so its renderer receives the object itself instead
		// of a column value.
		if (obj instanceof SummaryRow) return obj;
		Object res = null;
		if (obj instanceof BReport22_06) {
			BReport22_06 o = (BReport22_06) obj;
			BDevice dev = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(o.deviceId) : null;
			BDeviceGroup deviceGroup = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceGroupByDeviceId(o.deviceId) : null;
			BRouteSchedule rs  = this.getReportAdapter() != null ? this.getReportAdapter().getRouteScheduleById(o.routeScheduleId) : null;
			// The route is reached through the schedule. With no adapter, rs is already null, so
			// this call is skipped rather than made on a null adapter.
			BRoute r  = rs != null ? this.getReportAdapter().getRouteById(rs.routeId) : null;
			// If the device or the route cannot be resolved, every column yields null, which
			// getValueAt turns into an empty row.
			if (dev != null && r != null) {
				switch (col) {
					case 0:
						// This is a placeholder; getValueAt replaces it with the row position.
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
						// Fact minus done. Example: plan 8, fact 6 and done 2 give 4 here. Column
						// 7 then passes 50.0 to roundTo, and columns 9 and 11 pass 25.0 and 75.0.
						res = o.arrivalsFact - o.arrivalsDone;
						break;
					case 7:
						// A plan of zero or less gives 0.0 instead of a division. The double cast
						// stops integer division from truncating 4/8 to 0.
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
						// Columns 12 to 18 repeat the arrival layout of columns 5 to 11, using the
						// departure fields.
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
		}
		return res;
	}

	/**
	 * Takes the raw value from getValue and reformats it for display. An index beyond the filtered
	 * list is caught, and the cell shows blank.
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
					// The row number is the 1-based position in the filtered list, so the first
					// visible row shows 1 whatever record it holds.
					res = i + 1;
					break;
				case 5:
					// Count columns show the number only when it is positive. Zero, or a negative
					// difference such as fact below done, shows as an empty string. The cast
					// depends on getValue returning an Integer here.
					res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
					break;
				case 6:
					res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : "";
					break;
				case 7:
					// Percentage columns hold Doubles. Positive ones are formatted with
					// UIManager.integerFormat; all others become blank.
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
		}
		// A null cell becomes an empty string.
		return res != null ? res : "";
	}

}
