/*
 * Supplies table cells for a report whose rows are BReport22 records. Each record's
 * schedule-device link is resolved through the report adapter into device, group, route, schedule,
 * zone and catalog names, alongside planned and actual arrival and departure times. getValue
 * yields raw model values, which filter uses for matching and getValueAt turns into display text:
 * row numbers, formatted dates and signed durations. The deviation columns 11 and 14 hold plan
 * minus fact and get their own threshold filter, while other columns use the inherited filter.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

public class Report_22_TM
extends ReportTM
{

	public Report_22_TM() {
		// Header names come from one localized string split at "::" into the array handed to the
		// base class.
		super(UIManager.getStrings().get(933).split("::"));
	}

	/**
	 * The column is mapped to its model index first, so the checks against 11 and 14 hold whatever
	 * the view order. An int[2] filter on a deviation column is read as {mode, threshold}: mode 0
	 * gives 1 for values >= threshold, mode 1 gives 1 for values <= -threshold, and mode 2 gives 0
	 * inside the open band (-threshold, threshold) and 1 outside it; any other mode gives -1.
	 * Example: {2, 300} gives 0 for a deviation of 120 and 1 for -400.
	 */
	protected int filter(Object filterValue,Object dataValue, int column) {
		column=convertColumIndexToModelIndex(column);
		Object value = getValue(dataValue, column);
		if(column==11 || column==14) {
		    if(filterValue instanceof int[] && ((int[])filterValue).length==2) {
		        if(value!=null && value instanceof Integer) {
		            switch (((int[])filterValue)[0]) {
		                case 0:
		                    return ((Integer)value)>=((int[])filterValue)[1]?1:0;
                        case 1:
                            return ((Integer)value)<=-((int[])filterValue)[1]?1:0;
                        case 2:
                            return ((Integer)value)<((int[])filterValue)[1] && ((Integer)value)>-((int[])filterValue)[1]?0:1;
                        default:
                            return -1;
                    }
                }else{
		            // A deviation cell with no value, as when either time is not positive, gives 0
		            // under a threshold filter.
		            return 0;
                }
            }else{
		        // Any other filter value on a deviation column goes to the inherited filter with
		        // the raw Integer.
		        return filter(filterValue,value);
            }
        }else{
		    return filter(filterValue,value);
        }
	}

	/**
	 * Returns null for every column unless device, route, schedule and zone all resolve. Device
	 * group, monitor and executor objects are optional and show as empty strings. A SummaryRow
	 * passes through unchanged, and without a report adapter no lookup runs, so every cell is
	 * null.
	 */
	public Object getValue(Object dataValue, int columnNumber) {
		if (dataValue == null){
            return null;
        }
		if(dataValue instanceof SummaryRow){
			return dataValue;
		}
		Object value = null;
        if (dataValue instanceof BReport22){
            BReport22 report = (BReport22) dataValue;
			BRouteScheduleDeviceLink rsdl = report.routeScheduleDeviceLink;
			if(rsdl != null){
				BDevice d =getReportAdapter()!=null?getReportAdapter().getDeviceById(rsdl.deviceId):null;
				BDeviceGroup dg = getReportAdapter()!=null?getReportAdapter().getDeviceGroupById(rsdl.deviceGroupId):null;
				BRouteSchedule rs =getReportAdapter()!=null? getReportAdapter().getRouteScheduleById(rsdl.routeScheduleId):null;
				BRoute r = rs!=null && getReportAdapter()!=null?getReportAdapter().getRouteById(rs.routeId):null;
				BRouteZone rz = getReportAdapter()!=null?getReportAdapter().getRouteZoneById(report.routeZoneId):null;
				BCatalogObject mo = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.monitorObjectId):null;
				BCatalogObject eo0 = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.executorObjectId0):null;
				BCatalogObject eo1 = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.executorObjectId1):null;
				if(d!=null&& r!=null&& rs!=null&& rz!=null){
					switch ( columnNumber ){
                        case 0:{
                            // Placeholder only: being non-null, getValueAt replaces it with the
                            // row's position.
                            value = 0;
                            break;
                        }
                        case 1:{
                            value = d.name;
                            break;
                        }
                        case 2:{
                            value = (dg!=null?dg.name:"");
                            break;
                        }
                        case 3:{
                            value = Route.getDisplayName(r);
                            break;
                        }
                        case 4:{
                            value = rs.name;
                            break;
                        }
                        case 5:{
                            value = RouteZone.getDisplayName(rz);
                            break;
                        }
                        case 6:{
                            value = (mo!=null?mo.name:"");
                            break;
                        }
                        case 7:{
                            value = (eo0!=null?eo0.name:"");
                            break;
                        }
                        case 8:{
                            value = (eo1!=null?eo1.name:"");
                            break;
                        }
                        case 9:{
                            value = report.arrivalTimePlan;
                            break;
                        }
                        case 10:{
                            value = report.arrivalTimeFact;
                            break;
                        }
                        case 11:{
                            // The deviation is plan minus fact and is set only when both are
                            // positive, so a zero time leaves the cell null. For example, plan
                            // 1000 and fact 940 give 60; a positive result means fact is below
                            // plan.
                            if(report.arrivalTimePlan >0 && report.arrivalTimeFact>0){
                                value = (report.arrivalTimePlan- report.arrivalTimeFact);
                            }
                            break;
                        }
                        case 12:{
                            value = report.departureTimePlan;
                            break;
                        }
                        case 13:{
                            value = report.departureTimeFact;
                            break;
                        }
                        case 14:{
                            if(report.departureTimePlan >0 && report.departureTimeFact>0){
                                value = (report.departureTimePlan- report.departureTimeFact);
                            }
                            break;
                        }
					}
				}
			}
		}
		return value;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			// A row past the end of the filtered list ends as an empty string instead of an
			// exception.
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		}catch(IndexOutOfBoundsException ex) {
		}
		if (value != null && !(value instanceof SummaryRow)) {
            switch(columnIndex) {
				case 0: {
					value = (rowIndex + 1);
					break;
				}
				case 9:
				case 10:
				case 12:
				case 13: {
					// These columns hold encoded Integers that decodeDate turns into dates before
					// formatting; a null cell skips this and ends as an empty string.
					value = CommonUtils.
						formatDate(CommonUtils.decodeDate((
									(Integer) value).intValue()));
					break;
				}
				case 11:
				case 14: {
					// The sign is split off before formatDuration, which is given the absolute value,
					// e.g. -90 becomes "-" plus the formatted 90.
					value=(((Integer)value)<0?"-" : "") + CommonUtils.
							formatDuration(Math.abs(((Integer)value)),UIManager.getReportFormatTime());
				}
			}
		}
		return value != null ?value : "";
	}
}
