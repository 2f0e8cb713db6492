/*
 * Backs the route report grid: each row is a BReport22 linking a route schedule, a device and a
 * zone, with planned and actual arrival and departure times. fireTableDataChanged keeps only rows
 * whose schedule resolves and has zones. getValue maps a row to raw column values through the
 * RouteReportAdapter, and getValueAt turns those into display text. filter adds deviation and
 * empty/not-empty tests on the time columns, and the row hash ties selection to the link and zone.
 * Every data refresh also refreshes the panel's map marks.
 */
package gts.monitor.routes;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import gts.common.report.ReportAdapter;
import gts.monitor.reports.ReportTM;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class RouteReportTable extends ReportTM {

  // The owning panel: its context and report loader feed the adapter, and its checkbox and map are
  // updated on refresh.
  final RouteReportPanel panel;

  public RouteReportTable(final RouteReportPanel panel, final String[] columnNames) {
    // The panel is assigned before the superclass constructor runs.
    this.panel = panel;
    super(columnNames);
  }

  protected List initializeFilterValues(final int columnIndex, final List oldFilterValues) {
    switch (columnIndex) {
      // The planned-time columns get three filter choices: a blank entry, StrEmpty and
      // StrNotEmpty.
      case  15:
      case  18:
        final List filterValues = new ArrayList();
        filterValues.add("");
        filterValues.add(StrEmpty);
        filterValues.add(StrNotEmpty);
        return filterValues;
      default:
        return super.initializeFilterValues(columnIndex, oldFilterValues);
    }
  }

  protected int filter(final Object filterValue, final Object data, final int filterColumnIndex) {
    final int modelColumnIndex = convertColumIndexToModelIndex(filterColumnIndex);
    final Object value = getValue(data, modelColumnIndex);
    // Deviation columns take an int[2] filter instead of the base filter.
    if(modelColumnIndex == 17 || modelColumnIndex == 20) {
      // filter is {mode, threshold}: 0 = positive deviation, 1 = negative deviation, 2 = either, at least threshold in size
      if(filterValue != null &&
         filterValue instanceof int[] &&
         ((int[])filterValue).length == 2) {
        // A mode other than 0, 1 or 2 leaves result at -1, and that is returned as is. Example:
        // value -90 with filter {1, 60} gives -90 < 0 and -90 <= -60, so 1; the same value with
        // {0, 60} gives 0.
        int result = -1;
        if(value != null && value instanceof Integer) {
          switch(((int[])filterValue)[0]) {
            case 0: {
              result = ( (Integer)value > 0 && (Integer)value >= ((int[])filterValue)[1] ) ? 1 : 0;
              break;
            }
            case 1: {
              result = ( (Integer)value < 0 && (Integer)value <= -((int[])filterValue)[1] ) ? 1 : 0;
              break;
            }
            case 2: {
              result = ( ((Integer)value > 0 && (Integer)value >=  ((int[])filterValue)[1]) ||
                         ((Integer)value < 0 && (Integer)value <= -((int[])filterValue)[1]) ) ? 1 : 0;
              break;
            }
          }
        } else {
          // A missing or non-Integer deviation (plan or fact unset) never matches a deviation
          // filter.
          result = 0;
        }
        return result;
      }
    }
    if(modelColumnIndex == 15 || modelColumnIndex == 18) {
      if(filterValue != null &&
         filterValue instanceof String &&
         !((String)filterValue).isEmpty() &&
         value != null &&
         value instanceof Integer) {
        // Choices are told apart by string hash. If "empty" is chosen but the time is non-zero,
        // the not-empty test is tried next, and if that fails the generic filter below decides.
        if(((String)filterValue).hashCode() == HashForEmpty && (Integer)value == 0) {
          return 1;
        } else if(((String)filterValue).hashCode() == HashForNotEmpty) {
          return (Integer)value > 0 ? 1 : 0;
        }
      }
    }
    // Anything not handled above, including malformed deviation filters, goes to the base filter
    // with the raw column value.
    return filter(filterValue, value);
  }

  protected ReportAdapter instanceReportAdapter() {
    return new RouteReportAdapter(this);
  }

  protected void fireTableDataChangedSuper() {
    super.fireTableDataChangedSuper();
    // The base refresh runs first, so device visibility and map marks follow the rows now in the
    // table.
    if(panel.showDevicesCheckBox.isSelected()) panel.fireForceCheckDevicesVisible();
    panel.updateMapMarks();
  }

  // The row identity is the schedule-device link id and the zone id joined by "_", so the same link
  // in several zones, or link 1 in zone 23 and link 12 in zone 3, give distinct keys; an index out
  // of range falls back to the base hash.
  public int getHashCodeForRow(final int rowIndex) {
    Object row = null;
    try {
      row = getFilteredDataList().get(rowIndex);
    } catch(IndexOutOfBoundsException e) {
      // ignore
    }
    return row != null && row instanceof BReport22 ? (String.valueOf(((BReport22)row).routeScheduleDeviceLink.id) + "_" + String.valueOf(((BReport22)row).routeZoneId)).hashCode() : super.getHashCodeForRow(rowIndex);
  }

  public Object getValue(final Object data, final int columnIndex) {
    Object value = null;
    if(data != null && data instanceof BReport22) {
      final BReport22 row = (BReport22)data;
      if(row.routeScheduleDeviceLink != null) {
        // Every related record is resolved for each call, even though only one column is returned.
        // Null adapter results become "" in the name columns.
        final BDeviceGroup deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(row.routeScheduleDeviceLink.deviceId) : null;
        final BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById(row.routeScheduleDeviceLink.deviceId) : null;
        final BCatalogCompany company = device != null && device.deviceInfo != null && device.deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyById(device.deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
        final BCatalogCompanyDepartment department = device != null && device.deviceInfo != null && device.deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyDepartmentById(device.deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
        final BCatalogVehicleGroup vehicleGroup = device != null && device.deviceInfo != null && device.deviceInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(device.deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
        final BCatalogVehicle vehicle = device != null && device.deviceInfo != null && device.deviceInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleById(device.deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
        final BRouteSchedule schedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(row.routeScheduleDeviceLink.routeScheduleId) : null;
        // The route is found through the schedule's routeId, so an unknown schedule also leaves
        // the route null.
        final BRoute route = schedule != null && getReportAdapter() != null ? getReportAdapter().getRouteById(schedule.routeId) : null;
        final BRouteZone zone = getReportAdapter() != null ? getReportAdapter().getRouteZoneById(row.routeZoneId) : null;
        final BCatalogObject monitorObject = getReportAdapter() != null ? getReportAdapter().getCatalogObjectById(row.routeScheduleDeviceLink.monitorObjectId) : null;
        final BCatalogObject executorObject0 = getReportAdapter() != null ? getReportAdapter().getCatalogObjectById(row.routeScheduleDeviceLink.executorObjectId0) : null;
        final BCatalogObject executorObject1 = getReportAdapter() != null ? getReportAdapter().getCatalogObjectById(row.routeScheduleDeviceLink.executorObjectId1) : null;
        // A row with no device, route, schedule or zone yields null in every column, which
        // getValueAt shows as an empty cell.
        if(device != null && route != null && schedule != null && zone != null) {
          switch(columnIndex) {
            // The 0 is a non-null placeholder so that getValueAt reaches its switch and replaces
            // it with the row number.
            case  0: value = 0; break;
            case  1: value = deviceGroup != null ? deviceGroup.name : ""; break;
            case  2: value = device.name; break;
            case  3: value = company != null ? company.name : ""; break;
            case  4: value = department != null ? department.name : ""; break;
            case  5: value = vehicleGroup != null ? vehicleGroup.name : ""; break;
            case  6: value = vehicle != null ? vehicle.name : ""; break;
            case  7: value = device.deviceInfo != null && device.deviceInfo.deviceAutoInfo != null ? device.deviceInfo.deviceAutoInfo.autoGovNumber : ""; break;
            case  8: value = device.deviceInfo != null && device.deviceInfo.deviceAutoInfo != null ? device.deviceInfo.deviceAutoInfo.autoSerialNumber : ""; break;
            case  9: value = Route.getDisplayName(route); break;
            case 10: value = schedule.name; break;
            case 11: value = RouteZone.getDisplayName(zone); break;
            case 12: value = monitorObject != null ? monitorObject.name : ""; break;
            case 13: value = executorObject0 != null ? executorObject0.name : ""; break;
            case 14: value = executorObject1 != null ? executorObject1.name : ""; break;
            case 15: value = row.arrivalTimePlan; break;
            case 16: value = row.arrivalTimeFact; break;
            // The deviation is plan minus fact and only exists when both times are positive.
            // Example: plan 1000 and fact 1090 give -90.
            case 17: value = row.arrivalTimePlan > 0 && row.arrivalTimeFact > 0 ? row.arrivalTimePlan - row.arrivalTimeFact : null; break;
            case 18: value = row.departureTimePlan; break;
            case 19: value = row.departureTimeFact; break;
            case 20: value = row.departureTimePlan > 0 && row.departureTimeFact > 0 ? row.departureTimePlan - row.departureTimeFact : null; break;
          }
        }
      }
    }
    return value;
  }

  public Object getValueAt(final int rowIndex, final int columnIndex) {
    Object value = null;
    try {
      // A row index outside the filtered list is swallowed, leaving an empty cell.
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch(IndexOutOfBoundsException e) {
      // ignore
    }
    if(value != null) {
      switch(columnIndex) {
        // Column 0 shows 1-based position in the filtered list, e.g. row index 4 shows 5.
        case  0: value = rowIndex + 1; break;
        case 15:
        case 16:
        case 18:
        case 19: {
          // Shows the decoded time (passed through decodeDate) as a date; an unset 0 time decodes
          // to null and shows empty.
          value = CommonUtils.formatDate(CommonUtils.decodeDate((Integer)value));
          break;
        }
        case 17:
        case 20: {
          // The sign is added by hand and formatDuration gets the absolute value, so -90 becomes "-"
          // before the formatted 90.
          value = ((Integer)value < 0 ? "-" : "") + CommonUtils.formatDuration(Math.abs((Integer)value), "HMS");
          break;
        }
      }
    }
    return value != null ? value : "";
  }

  public void fireTableDataChanged(final List protoDataList) {
    // A null or empty input gives an empty list, which is still passed to the base class so the
    // table clears.
    final List dataList = new ArrayList();
    if(protoDataList != null && !protoDataList.isEmpty()) {
      for(Object object : protoDataList) {
        // Entries that are not BReport22 or have no schedule-device link are dropped.
        final BReport22 row = object != null && object instanceof BReport22 && ((BReport22)object).routeScheduleDeviceLink != null ? (BReport22)object : null;
        if(row != null) {
          final BRouteSchedule schedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(row.routeScheduleDeviceLink.routeScheduleId) : null;
          // Rows whose schedule is not found through the report loader, or has countZones of 0,
          // are dropped before the table sees them.
          if(schedule != null && schedule.countZones != 0) {
            dataList.add(row);
          }
        }
      }
    }
    super.fireTableDataChanged(dataList);
  }
}
