/*
 * Supplies table cells for a report whose rows are BReport23 records, each tied to a route
 * schedule and a device through its schedule-device link. getValue resolves names through the
 * report adapter and returns raw values: link add and remove times, planned and actual flight
 * counts and durations, and actual distance. getValueAt turns those into display text by numbering
 * rows, formatting dates and durations, and hiding a zero actual count or distance.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport23;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_23_TM
extends ReportTM
{

	public Report_23_TM() {
		super(UIManager.getStrings().get(944).split("::"));
	}

	/**
	 * Only the device and the schedule must resolve; otherwise every column is null. A missing
	 * route, device group or monitor object gives null, which getValueAt shows as an empty string,
	 * while missing executor objects give an empty string directly.
	 */
	public Object getValue(Object dataValue,int columnNumber) {
		if (dataValue == null){
            return null;
        }
		if(dataValue instanceof SummaryRow){
			return dataValue;
		}
		Object value = null;
        if (dataValue instanceof BReport23){
            BReport23 report = (BReport23) dataValue;
            BRouteScheduleDeviceLink rsdl = report.routeScheduleDeviceLink;
			if(rsdl != null){
                BDevice d =getReportAdapter()!=null?getReportAdapter().getDeviceById(rsdl.deviceId):null;
                BDeviceGroup dg = getReportAdapter()!=null?getReportAdapter().getDeviceGroupById(rsdl.deviceGroupId):null;
				// When the link's group does not resolve, the group is looked up from the device
				// instead.
				if(dg==null && d!=null && getReportAdapter()!=null){
                    dg=getReportAdapter().getDeviceGroupByDeviceId(d.id);
                }
				BRouteSchedule rs =getReportAdapter()!=null? getReportAdapter().getRouteScheduleById(rsdl.routeScheduleId):null;
				BRoute r = rs!=null && getReportAdapter()!=null?getReportAdapter().getRouteById(rs.routeId):null;
                BCatalogObject mo = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.monitorObjectId):null;
                BCatalogObject eo0 = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.executorObjectId0):null;
                BCatalogObject eo1 = getReportAdapter()!=null?getReportAdapter().getCatalogObjectById(rsdl.executorObjectId1):null;

				if(d!=null&& rs!=null){
					switch ( columnNumber ){
                        case 0:{
                            // Placeholder that getValueAt replaces with rowIndex + 1.
                            value = 0;
                            break;
                        }
                        case 1:{
                            value = d.name;
                            break;
                        }
                        case 2:{
                            value = (dg!=null?dg.name:null);
                            break;
                        }
                        case 3:{
                        value = (r!=null?Route.getDisplayName(r):null);
                            break;
                        }
                        case 4:{
                            value = rs.name;
                            break;
                        }
                        case 5:{
                            value = (mo!=null?mo.name:null);
                            break;
                        }
                        case 6:{
                            value = (eo0!=null?eo0.name:"");
                            break;
                        }
                        case 7:{
                            value = (eo1!=null?eo1.name:"");
                            break;
                        }
                        case 8:{
							// Add and remove times come from the link as encoded Integers and are
							// decoded in getValueAt.
							value = report.routeScheduleDeviceLink.addTime;
                            break;
                        }
                        case 9:{
							value = report.routeScheduleDeviceLink.removeTime;
                            break;
                        }
                        case 10:{
                            value = report.countFlightsPlan;
                            break;
                        }
                        case 11:{
                            value = report.timeFlightsPlan;//Длительность рейсов по норме (мин)
                            break;
                        }
                        case 12:{
                            value = report.countFlightsFact;
                            break;
                        }
                        case 13:{
                            value = report.timeFlightsFact;
                            break;
                        }
                        case 14:{
							// Distance is divided by 1000 and rounded to two places, so 12345
							// becomes 12.345 before rounding.
							value = (CommonUtils.roundTo(report.distanceFlightsFact/1000d,2));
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
			// A row past the end of the filtered list ends as an empty string rather than an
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
                case 8:
                case 9:
                {
                    value = CommonUtils.
                            formatDate(CommonUtils.decodeDate((
                                    (Integer) value).intValue()));
                    break;
                }
                case 12:{
                    // An actual flight count of zero or less is shown blank, while the planned
                    // count in column 10 is shown as it is.
                    value = (((Integer)value)>0)?(Integer)value:"";
                    break;
                }
                case 14:{
                    // The cast needs getValue to return a Double here; a distance of zero or less
                    // becomes null and displays as empty.
                    value = ((Double)value)>0?UIManager.twoDecimalFormat.format((Double)value):null;
                    break;
                }
                // Durations keep their sign: the absolute value is formatted and a minus is put in
                // front when negative, so -45 shows as "-" before the formatted 45.
                case 11:
				case 13: {
					value=(((Integer)value)<0?"-" : "") + CommonUtils.
							formatDuration(Math.abs(((Integer)value)),UIManager.getReportFormatTime());
				}
			}
		}
		return value != null ? value : "";
	}
}
