/*
 * Supplies cell values for a multi-device track table in which each TrackPoint row resolves its
 * own device through the report adapter by device id. Columns 0-7 show the device's group,
 * company, department, vehicle group, vehicle, government and serial numbers, taken from the
 * device info looked up for the point's track time. Columns 8-13 repeat the Report_09_0_TM layout
 * of times, system state, antenna states and voltage. getValue yields raw values, and getValueAt
 * formats the voltage column and turns null into an empty string.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

public class Report_09_1_TM extends ReportTM {

/**
 * Must split into at least three labels; index 0 is used when neither antenna bit is set.
 */
private String[] antennaStateNames = UIManager.getStrings().get(523).split("::");

public Report_09_1_TM() {
  super(UIManager.getStrings().get(642).split("::"));
}

/**
 * Checks bit 0x20 before 0x10, so when both are set the result is index 1.
 */
public String getGSMAntennaStateName(int _system_state) {
  String res = antennaStateNames[0];
  if ((_system_state&0x20) == 0x20) {
    res = antennaStateNames[1];
  }
  else if ((_system_state&0x10) == 0x10) {
    res = antennaStateNames[2];
  }
  return res;
}

/**
 * Checks bit 0x08 before 0x04, so a state of 0x04 alone gives index 2.
 */
public String getGPSAntennaStateName(int _system_state) {
  String res = antennaStateNames[0];
  if ((_system_state&0x08) == 0x08) {
    res = antennaStateNames[1];
  }
  else if ((_system_state&0x04) == 0x04) {
    res = antennaStateNames[2];
  }
  return res;
}

public Object getValue(Object value, int columnIndex) {
  if (value == null) return null;
  if (value instanceof SummaryRow) return value;

  Object res = null;
  if (value instanceof TrackPoint) {
    TrackPoint tp = ((TrackPoint)value);
    
    switch (columnIndex) {
      case 0: {
        BDeviceGroup deviceGroup = null;
        // A missing adapter or an unknown device leaves the cell as an empty string rather than
        // null.
        if (getReportAdapter() != null) deviceGroup = getReportAdapter().getDeviceGroupByDeviceId(tp.getDeviceId());
        res = deviceGroup != null ? deviceGroup.name : "";
        break;
      }
      case 1: {
        BDevice device = null;
        if (getReportAdapter() != null) device = getReportAdapter().getDeviceById(tp.getDeviceId());
        res = device != null ? device.name : "";
        break;
      }
      case 2: {
        BDeviceInfo deviceInfo = null;
        // The lookup is keyed by the point's track time encoded through CommonUtils, so info is
        // chosen by when the point was recorded.
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        BCatalogCompany company = null;
        // Company and department columns are filled only when the info carries the company flag
        // and company info; any miss shows an empty string.
        if (
           deviceInfo != null && 
           deviceInfo.company && 
           deviceInfo.deviceCompanyInfo != null && 
           getReportAdapter() != null
        ) company = getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId);
        res = company != null ? company.name : "";
        break;
      }
      case 3: {
        BDeviceInfo deviceInfo = null;
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        BCatalogCompanyDepartment company = null;
        if (
           deviceInfo != null && 
           deviceInfo.company && 
           deviceInfo.deviceCompanyInfo != null && 
           getReportAdapter() != null
        ) company = getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
        res = company != null ? company.name : "";
        break;
      }
      case 4: {
        BDeviceInfo deviceInfo = null;
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        BCatalogVehicleGroup group = null;
        // Vehicle group, vehicle, government number and serial number columns need the auto flag
        // and vehicle info; any miss shows an empty string.
        if (
           deviceInfo != null && 
           deviceInfo.auto && 
           deviceInfo.deviceAutoInfo != null && 
           getReportAdapter() != null
        ) group = getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId);
        res = group != null ? group.name : "";
        break;
      }
      case 5: {
        BDeviceInfo deviceInfo = null;
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        BCatalogVehicle vehicle = null;
        if (
           deviceInfo != null && 
           deviceInfo.auto && 
           deviceInfo.deviceAutoInfo != null && 
           getReportAdapter() != null
        ) vehicle = getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId);
        res = vehicle != null ? vehicle.name : "";
        break;
      }
      case 6: {
        BDeviceInfo deviceInfo = null;
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        // Columns 6 and 7 read the number straight from the vehicle info, without a catalog
        // lookup.
        res = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
        break;
      }
      case 7: {
        BDeviceInfo deviceInfo = null;
        if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(tp.getDeviceId(), CommonUtils.encodeDate(tp.getDateTimeTrack()));
        res = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
        break;
      }
      // Columns 8 onward match columns 0-5 of Report_09_0_TM, shifted by eight.
      case 8: res = tp.getDateTimeTrackFormatted(); break;
      case 9: res = tp.getDateTimeServerFormatted(); break;
      case 10: {
        BDevice device = null;
        // The device is fetched per row, so each point is judged by its own device's protocol.
        if (getReportAdapter() != null) device = getReportAdapter().getDeviceById(tp.getDeviceId());
        res = null;
        // The protocol code must end in "s", and the whole name must match Space, an optional
        // single character, then Security. Otherwise this cell stays null and shows as empty.
        if (
           device != null &&
           device.deviceProtocol != null &&
           device.deviceProtocol.code != null &&
           device.deviceProtocol.code.matches(".*s$") &&
           device.deviceProtocol.name.matches("^Space.?Security.*")
         ) {
          // Bit 0x01 set picks string 33 and clear picks 32, while bit 0x02 maps the opposite way.
          // A state of 0x03 gives string 33, " / ", string 32.
          res = ((tp.getSystemState()&0x01) == 0x01 ? UIManager.getStrings().get(33) : UIManager.getStrings().get(32)) + " / " + ((tp.getSystemState()&0x02) == 0x02 ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33));
         }
         break;
      }
      case 11: {
        BDevice device = null;
        if (getReportAdapter() != null) device = getReportAdapter().getDeviceById(tp.getDeviceId());
        res = "";
        if (
           device != null &&
           device.deviceProtocol != null &&
           device.deviceProtocol.code != null &&
           device.deviceProtocol.code.matches(".*s$") &&
           device.deviceProtocol.name.matches("^Space.?Security.*")
         ) res = getGSMAntennaStateName(tp.getSystemState());
        break;
      }
      case 12: {
        BDevice device = null;
        if (getReportAdapter() != null) device = getReportAdapter().getDeviceById(tp.getDeviceId());
        res = "";
        if (
           device != null &&
           device.deviceProtocol != null &&
           device.deviceProtocol.code != null &&
           device.deviceProtocol.code.matches(".*s$") &&
           device.deviceProtocol.name.matches("^Space.?Security.*")
         ) res = getGPSAntennaStateName(tp.getSystemState());
        break;
      }
      case 13: res = tp.getSystemVoltage(); break;
    }
  }
  
  return res;
}

public Object getValueAt(int rowIndex, int columnIndex) {
  Object res = null;
  // A row index past the filtered list leaves res null, so the cell shows empty.
  try {
    res = getValue(getFilteredDataList().get(rowIndex), columnIndex);
  } catch (IndexOutOfBoundsException e) {}

  if (res != null && !(res instanceof SummaryRow)) {
    switch (columnIndex) {
      // The raw Integer voltage is divided by 1000 before formatting, so 12340 becomes 12.34.
      case 13: res = UIManager.twoDecimalFormat.format(((Integer)res).intValue()/1000.0); break;
    }
  }

  if (res == null) res = "";
  return res;
}

}
