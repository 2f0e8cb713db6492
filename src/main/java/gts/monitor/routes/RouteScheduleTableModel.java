/*
 * Turns RouteRecord rows into cell values by resolving their ids through the owning panel. Devices
 * come from the panel's device provider, and catalog companies, departments, vehicles and objects
 * come from its object provider. Schedules come from the navigator's route checker. getValue does
 * the per-column lookup, and getValueAt adds the row number and turns null into an empty string.
 * Only the tick column is editable, and an edit writes the Boolean straight back into the record.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceList;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;

/**
 * Rows of the schedule-device links of a route for the selected day, 22 columns: tick, No.,
 * schedule, device group, device, company, department, vehicle, plate number, serial number,
 * monitored object, the two executors with their notes, passenger places, the link period, link
 * id, automatic flag, schedule direction and shift. Columns 7, 8 and 11 fill the waybill.
 */
class RouteScheduleTableModel extends GTableModel {

  /**
   * The panel supplies the providers and the navigator; each lookup below yields null when the
   * provider it needs is absent.
   */
  final RouteScheduleDeviceLinkPanel panel;

  public RouteScheduleTableModel(RouteScheduleDeviceLinkPanel panel, String[] columnNames) {
    this.panel = panel;
    super(columnNames);
  }

  /**
   * A device id of zero or less means no device, so no lookup is made.
   */
  private Device getDevice(RouteRecord link) {
    DeviceList devices = panel.getDeviceProvider();
    return devices != null && link.deviceId > 0 ? devices.getDevice(link.deviceId) : null;
  }

  /**
   * Shared by the monitored-object column and both executor columns; an id of zero or less yields
   * null.
   */
  private ComboItem getObject(int id) {
    CatalogRefresher catalogs = panel.getObjectProvider();
    return catalogs != null && id > 0 ? catalogs.findObject(id) : null;
  }

  /**
   * The schedule id is passed through unchecked; only a missing navigator short-circuits to null.
   */
  private RouteEventType getSchedule(RouteRecord link) {
    return panel.navigator != null ? panel.navigator.getRouteChecker().getRouteSchedule(link.routeScheduleId) : null;
  }

  @Override
  public Object getValue(Object dataRowObj, int colIndex) {
    Object value = null;

    // Rows that are not RouteRecords leave value null, which getValueAt shows as an empty cell.
    if(dataRowObj != null && dataRowObj instanceof RouteRecord) {
      RouteRecord link = (RouteRecord) dataRowObj;
      CatalogRefresher catalogs = panel.getObjectProvider();
      Device device = getDevice(link);

      switch(colIndex) {
      case 0:
        value = link.isChecked();
        break;

      case 1:
        // A non-null placeholder, so that getValueAt knows the row exists and replaces it with the
        // row number.
        value = 0;
        break;

      case 2:
        RouteEventType schedule = getSchedule(link);
        value = schedule != null ? schedule.name : "";
        break;

      case 3:
        // The device's group, or the linked group when no device is linked.
        if(device != null && device.getGroup() != null) {
          value = device.getGroup().getName();
        } else if(link.deviceGroupId > 0 && panel.getDeviceProvider() != null) {
          // Reached when there is no device or its group is null; an unknown group id gives an
          // empty string, and a non-positive id leaves null.
          DeviceGroup group = panel.getDeviceProvider().getGroup(link.deviceGroupId);
          value = group != null ? group.getName() : "";
        }
        break;

      case 4:
        value = device != null ? device.getName() : "";
        break;

      case 5:
        // Columns 5 to 7 hold the catalog object itself rather than its name, or an empty string
        // when it cannot be resolved.
        CatalogCompany company = null;
        if(device != null && catalogs != null && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) {
          // A department id takes precedence over the company id: the company is the department's
          // catalogCompanyId. If that department is not found, the company stays null with no
          // fallback to the direct company id.
          if(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
            CatalogDepartment department = catalogs.getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
            company = department != null ? catalogs.getCompany(department.catalogCompanyId) : null;
          } else if(device.getRecord().getCompanyInfo().catalogCompanyId > 0) {
            company = catalogs.getCompany(device.getRecord().getCompanyInfo().catalogCompanyId);
          }
        }
        value = company != null ? company : "";
        break;

      case 6:
        CatalogDepartment department = null;
        if(device != null && catalogs != null && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null
            && device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
          department = catalogs.getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
        }
        value = department != null ? department : "";
        break;

      case 7:
        CatalogVehicle vehicle = null;
        if(device != null && catalogs != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null
            && device.getRecord().getAutoInfo().catalogVehicleId > 0) {
          vehicle = catalogs.getVehicle(device.getRecord().getAutoInfo().catalogVehicleId);
        }
        value = vehicle != null ? vehicle : "";
        break;

      case 8:
        // Columns 8 and 9 leave null, and so an empty cell, for devices that are not auto-type or
        // have no auto info.
        if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
          value = device.getRecord().getAutoInfo().autoGovNumber;
        }
        break;

      case 9:
        if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
          value = device.getRecord().getAutoInfo().autoSerialNumber;
        }
        break;

      case 10:
        ComboItem monitorObject = getObject(link.monitorObjectId);
        value = monitorObject != null ? monitorObject.name : "";
        break;

      case 11:
        ComboItem executor0 = getObject(link.executorObjectId0);
        value = executor0 != null ? executor0.name : "";
        break;

      case 12:
        executor0 = getObject(link.executorObjectId0);
        // Columns 12 and 14 show the executor object's info field, while columns 11 and 13 show
        // its name.
        value = executor0 != null ? executor0.info : "";
        break;

      case 13:
        ComboItem executor1 = getObject(link.executorObjectId1);
        value = executor1 != null ? executor1.name : "";
        break;

      case 14:
        executor1 = getObject(link.executorObjectId1);
        value = executor1 != null ? executor1.info : "";
        break;

      case 15:
        value = link.countPassengerPlaces;
        break;

      case 16:
        // Times are stored encoded and decoded before formatting; a value of 0 or less shows as
        // empty.
        value = link.addTime > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(link.addTime)) : "";
        break;

      case 17:
        // A remove time of 0 means the link has no end.
        value = link.removeTime > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(link.removeTime)) : "";
        break;

      case 18:
        value = link.id;
        break;

      case 19:
        // The flag shows a fixed entry from the shared string table, or nothing.
        value = link.auto ? UIManager.getStrings().get(32) : "";
        break;

      case 20:
        schedule = getSchedule(link);
        // The labels come from one string split on "::", indexed by schedule.direct. With three
        // labels, a direct of 3 or -1 falls outside and shows as empty.
        String[] directions = UIManager.getStrings().get(2125).split("::");
        value = schedule != null && schedule.direct >= 0 && schedule.direct < directions.length ? directions[schedule.direct] : "";
        break;

      case 21:
        schedule = getSchedule(link);
        value = schedule != null ? schedule.shift : "";
        break;
      }
    }

    return value;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      // A row index past the end of the filtered list is swallowed, leaving null and so an empty
      // cell.
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch(IndexOutOfBoundsException e) {
    }

    // Column 1 becomes the 1-based row number, so row 0 shows 1; this happens only when getValue
    // produced a value, meaning the row is a RouteRecord.
    if(value != null && columnIndex == 1) {
      value = (rowIndex + 1);
    }

    return (value == null ? "" : value);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0;
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // Only a Boolean for column 0 on a RouteRecord row is applied; anything else is ignored.
    Object dataRowObj = getFilteredDataList().get(rowIndex);

    if(value instanceof Boolean && dataRowObj instanceof RouteRecord && columnIndex == 0) {
      ((RouteRecord) dataRowObj).setChecked((Boolean) value);
    }
  }
}
