/*
 * Supplies cell values for a table of BReport11 rows, each tied to a device, a route and a route
 * schedule. These are resolved through the report adapter on every getValue call, and raw values
 * come back only when the route is found. getValueAt then numbers rows, formats dates, durations
 * and distances, and shows anything null as empty. getCellBackgroundType marks confirmed rows and
 * departed rows by type.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport11;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_11_TM extends ReportTM {

/**
 * Error labels are indexed from error code 1: code 3 shows errorNames[2], while code 0 or a code
 * past the list shows blank.
 */
private String[] errorNames = UIManager.getStrings().get(307).split("::");

public Report_11_TM() {
  super(UIManager.getStrings().get(305).split("::"));
}
  
public Object getValue(Object value, int columnIndex) {
  if (value == null) return null;
  if (value instanceof SummaryRow) return value;

  Object res = null;
  if (value instanceof BReport11) {
    BReport11 rep = ((BReport11)value);

    // device
    BDevice device = null;
    if (getReportAdapter() != null) device = getReportAdapter().getDeviceById(rep.deviceId);

    // device group
    BDeviceGroup deviceGroup = null;
    if (getReportAdapter() != null) deviceGroup = getReportAdapter().getDeviceGroupByDeviceId(rep.deviceId);

    // route
    BRoute route = null;
    if (getReportAdapter() != null) route = getReportAdapter().getRouteById(rep.routeId);

    // route schedule
    BRouteSchedule routeSchedule = null;
    if (getReportAdapter() != null) routeSchedule = getReportAdapter().getRouteScheduleById(rep.routeScheduleId);

    // When the route cannot be resolved every column stays null, so the whole row shows as empty
    // strings, including the row number.
    if (route != null) {
      switch (columnIndex) {
        case 0: res = 0; /* counter */ break;
        case 1: res = rep.errorCode > 0 && rep.errorCode-1 < errorNames.length ? errorNames[rep.errorCode-1] : ""; break;
        case 2: res = device != null ? device.name : ""; break;
        case 3: res = deviceGroup != null ? deviceGroup.name : ""; break;
        case 4: res = Route.getDisplayName(route); break;
        case 5: res = routeSchedule != null ? routeSchedule.name : ""; break;
        case 6: res = rep.departureTimePlan; break;
        case 7: res = rep.arrivalTimePlan; break;
        case 8: res = rep.deviationIntervalLeft; break;
        case 9: res = rep.deviationIntervalRight; break;
        // Planned duration in the timestamps' own units: a departure of 1000 and an arrival of
        // 4600 give 3600.
        case 10: res = rep.arrivalTimePlan-rep.departureTimePlan; break;
        // Schedule distance is divided by 1000 and rounded to two places. A missing schedule gives
        // 0.00, which getValueAt shows blank.
        case 11: res = routeSchedule != null ? CommonUtils.roundTo(routeSchedule.distance/1000.0, 2) : 0.00; break;
        case 12: res = rep.departureTimeFact; break;
        case 13: res = rep.arrivalTimeFact; break;
        case 14: res = rep.timeFlight; break;
        case 15: res = CommonUtils.roundTo(rep.s/1000.0, 2); break;
        case 16: res = rep.confirmTime; break;
        case 17: res = rep.confirmUserFIO; break;
        case 18: res = rep.confirmInfo; break;
      }
    }
  }

  return res;
}

public Object getValueAt(int rowIndex, int columnIndex) {
  Object res = null;
  try {
    res = getValue(getFilteredDataList().get(rowIndex), columnIndex);
  } catch (IndexOutOfBoundsException e) {}

  if (res != null && !(res instanceof SummaryRow)) {
    switch (columnIndex) {
      // The row number is the display index plus one, replacing the placeholder 0 from getValue.
      case 0: res = rowIndex+1; break;
      case 6: case 7: case 12: case 13: case 16: res = CommonUtils.formatDate(CommonUtils.decodeDate(((Integer)res).intValue())); break;
      case 8: case 9: case 10: case 14: res = CommonUtils.formatDuration(((Integer)res).intValue(), UIManager.getReportFormatTime()); break;
      case 11: case 15: res = ((Double)res).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)res).doubleValue()) : ""; break;
    }
  }

  if (res == null) res = "";
  return res;
}

public int getCellBackgroundType(int rowIndex, int colIndex) {
  try {
    Object obj = getFilteredDataList().get(rowIndex);
    if (obj != null && obj instanceof BReport11) {
      // A confirmed row takes background 5 in every column, ahead of the departure check.
      // Unconfirmed departed rows change only columns 12 onward, with type 2 as 4 and type 3 as 8.
      if (((BReport11)obj).confirmTime > 0) {
        return 5;
      }
      else if (((BReport11)obj).departureTimeFact > 0) {
        if (colIndex >= 12) {
          switch (((BReport11)obj).type) {
            case 2: return 4;
            case 3: return 8;
          }
        }
      }
    }
  } catch (IndexOutOfBoundsException e) {}
  return super.getCellBackgroundType(rowIndex, colIndex);
}

}
