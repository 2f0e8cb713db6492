/*
 * Supplies cell values for a single-device track table of TrackPoint rows. getValueAt fetches the
 * row from the filtered list and getValue picks the raw value for the column. getValueAt then
 * formats the voltage and turns null into an empty string. The device comes once from the report
 * adapter, and the three system-state columns are filled only when its protocol matches the code
 * and name patterns.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

public class Report_09_0_TM extends ReportTM {

/**
 * Antenna labels: index 0 when neither flag bit is set, 1 and 2 for the two flag bits. The split
 * text must yield at least three entries or the getters throw.
 */
private String[] antennaStateNames = UIManager.getStrings().get(523).split("::");

public Report_09_0_TM() {
  super(UIManager.getStrings().get(517).split("::"));
}

/**
 * Bit 0x20 is checked before bit 0x10: a state of 0x30 gives index 1, 0x10 alone gives index 2,
 * and 0x00 gives index 0.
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
 * Same scheme as the GSM getter, on bits 0x08 and 0x04, so a state of 0x0C gives index 1.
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
    
    // device
    BDevice device = null;
    if (getReportAdapter() != null) device = getReportAdapter().getDevice();

    switch (columnIndex) {
      case 0: res = tp.getDateTimeTrackFormatted(); break;
      case 1: res = tp.getDateTimeServerFormatted(); break;
      case 2: {
        res = null;
        if (
           device != null &&
           device.deviceProtocol != null &&
           device.deviceProtocol.code != null &&
           device.deviceProtocol.code.matches(".*s$") &&
           device.deviceProtocol.name.matches("^Space.?Security.*")
         ) {
          // Bit 0x01 set picks string 33 and clear picks 32, while bit 0x02 maps the other way
          // round. So a state of 0x01 yields string 33, " / ", string 33.
          res = ((tp.getSystemState()&0x01) == 0x01 ? UIManager.getStrings().get(33) : UIManager.getStrings().get(32)) + " / " + ((tp.getSystemState()&0x02) == 0x02 ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33));
         }
         break;
       }
      case 3: {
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
      case 4: {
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
      case 5: res = tp.getSystemVoltage(); break;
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
      // Voltage arrives as an Integer and is divided by 1000, so a raw 12340 is formatted from
      // 12.34.
      case 5: res = UIManager.twoDecimalFormat.format(((Integer)res).intValue()/1000.0); break;
    }
  }

  if (res == null) res = "";
  return res;
}

}
