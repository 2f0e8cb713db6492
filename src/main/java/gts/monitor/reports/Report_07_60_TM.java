/*
 * Builds the table model for a flight report listed one record per row, without hour grouping.
 * getValue resolves the device, device group, route and route schedule through the report adapter,
 * then returns a raw value for the column: counts, percentages of the planned flights, or sums
 * divided by 1000. A record whose device or route cannot be resolved yields null in every column.
 * getValueAt numbers rows by position, blanks non-positive values, and formats the rest by column
 * group.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_60;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_07_60_TM extends ReportTM {
    //********************************************************************************************
    // Constructors & Initializers
    //********************************************************************************************
    public Report_07_60_TM() {
    	// Column titles come from one UI string, split on "::" into one title per column.
    	super(UIManager.getStrings().get(Integer.valueOf(295)).split("::"));
	}

	//********************************************************************************************
    // TableModel implementation
    //********************************************************************************************
	@Override
	public Object getValue(Object object, int column) {
		if (object == null) return null;
		else if (object instanceof SummaryRow) return object;
		else {
			Object value = null;
	    	if (object instanceof BReport07_60) {
	    		BReport07_60 report = (BReport07_60) object;
	            // All four lookups run on every call, whatever the column. Each gives null when
	            // there is no adapter.
	            BDevice device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
				BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
				BRoute route = (getReportAdapter() != null) ? getReportAdapter().getRouteById(report.routeId) : null;
				BRouteSchedule routeSchedule = (getReportAdapter() != null) ? getReportAdapter().getRouteScheduleById(report.routeScheduleId) : null;
				// Without both a device and a route, every column stays null, and getValueAt shows
				// the whole row blank, row number included.
				if (device != null && route != null) {
					switch (column) {
						case 0: {
		            		value = 0;
		            		break;
		            	}
						case 1: {
							value = device.name;
		            		break;
		            	}
		            	case 2: {
							value = (deviceGroup != null) ? deviceGroup.name : "";
		            		break;
		            	}
		            	case 3: {
                    		value = Route.getDisplayName(route);
		            		break;
		            	}
		            	case 4: {
		            		value = (routeSchedule != null) ? routeSchedule.name : "";
		            		break;
		            	}
		            	case 5: {
		            		value = report.countFlightsPlan;
		            		break;
		            	}
		            	case 6: {
		            		// The schedule distance is divided by 1000 and rounded to two
		            		// decimals. With no schedule the value is 0.0, which is shown blank.
		            		value = (routeSchedule != null) ? CommonUtils.roundTo(routeSchedule.distance / 1000.0d, 2) : 0.0d;
		            		break;
		            	}
		            	case 7: {
		            		// Computes countFlightsAllDeny as fact(1) minus done(1), fact(2),
		            		// fact(3) and fact(4). Example: 10 − 4 − 2 − 1 − 1 = 2.
		            		value = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
		            		break;
		            	}
		            	case 8: {
		            		int countFlightsAllDeny = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
		            		// Example: 2 against a plan of 8 gives 25.0. A non-positive count or a
		            		// zero plan gives 0.0, which avoids dividing by zero.
		            		value = CommonUtils.roundTo(countFlightsAllDeny > 0 && report.countFlightsPlan > 0 ? (double)countFlightsAllDeny / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 9: {
		            		value = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
		            		break;
		            	}
		            	case 10: {
		            		value = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlan > 0 ? (double)(report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 11: {
		            		value = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
		            		break;
		            	}
		            	case 12: {
		            		value = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlan > 0 ? (double)(report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 13: {
		            		value = report.getCountFlightsDone(1);
		            		break;
		            	}
		            	case 14: {
		            		value = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(1) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 15: {
		            		value = report.getCountFlightsDone(2);
		            		break;
		            	}
		            	case 16: {
		            		value = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(2) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 17: {
		            		value = report.getCountFlightsDone(3);
		            		break;
		            	}
		            	case 18: {
		            		value = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(3) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 19: {
		            		value = report.getCountFlightsFact(4);
		            		break;
		            	}
		            	case 20: {
		            		value = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsFact(4) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 21: {
		            		value = CommonUtils.roundTo(report.sSum[3] / 1000.0d,2);
		            		break;
		            	}
		            	case 22: {
		            		value = report.getCountFlightsFact(1);
		            		break;
		            	}
		            	case 23: {
		            		value = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsFact(1) / (double)report.countFlightsPlan * 100.0d : 0.0d);
		            		break;
		            	}
		            	case 24: {
		            		value = report.timeFlightAvg;
		            		break;
		            	}
		            	case 25: {
		            		value = report.timeFlights;
		            		break;
		            	}
		            	case 26: {
		            		value = CommonUtils.roundTo(report.sAvg[0] / 1000.0d,2);
		            		break;
		            	}
		            	case 27: {
		            		value = CommonUtils.roundTo(report.sSum[0] / 1000.0d,2);
		            		break;
		            	}
		            	case 28: {
		            		value = report.countPassengersSum;
		            		break;
		            	}
		            	case 29: {
		            		// The average load is scaled by 100, so 0.75 becomes 75.0.
		            		value = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100.0d : 0);
		            		break;
		            	}
					}
				}
	    	}
	    	return value;
		}
	}

	/**
	 * A null value from getValue, whether from an unresolved record or a missing row, skips
	 * formatting and becomes "". SummaryRow objects are returned unformatted.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object value = null;
		try {
			// A row index past the end of the filtered list leaves the value null.
			value = getValue(getFilteredDataList().get(row),column);
		} catch (IndexOutOfBoundsException e) {}
		if (value != null && !(value instanceof SummaryRow)) {
			switch (column) {
		    	case 0: {
		    		// Row numbers follow the position in the filtered list, so they change with
		    		// the current sort and filter.
		    		value = row + 1;
		    		break;
		    	}
		    	case 5: case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 22: case 28: {
		    		// Counts of zero or less are shown blank.
		    		value = ((Integer)value).intValue() > 0 ? (Integer) value : "";
		    		break;
		    	}
		    	case 6: case 21: case 26: case 27: {
		    		// Scaled sums and the distance use two decimals, and zero is shown blank.
		    		value = ((Double)value).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)value)) : "";
		    		break;
		    	}
		    	case 8: case 10: case 12: case 14: case 16: case 18: case 20: case 23: case 29: {
		    		value = ((Double)value).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)value)) : "";
		    		break;
		    	}
		    	case 24: case 25: {
		    		// Durations are formatted with the report's time format when positive.
		    		value = ((Integer)value).intValue() > 0 ? CommonUtils.formatDuration(((Integer)value).intValue(), UIManager.getReportFormatTime()) : "";
		    		break;
		    	}
		    }
		}
		if (value == null) {
			value = "";
		}
		return value;
	}
    
    /**
     * The listed column groups give fixed types 4, 8 and 5. Every other column defers to the base
     * class.
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
        switch (column) {
    		case 9: case 10: case 15: case 16: {
    			return 4;
    		}
    		case 11: case 12: case 17: case 18: {
    			return 8;
    		}
    		case 19: case 20: case 21: {
    			return 5;
    		}
    	}
    	return super.getCellBackgroundType(row, column);
    }
}
