/*
 * Supplies cell values for a table of BReport12 rows keyed by device and date. getValue returns
 * raw numbers, and getValueAt formats them, showing zero counts, speeds, times of day and amounts
 * as blank. The two fuel columns read the vehicle's moving fuel norm from the device info for the
 * row's date.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport12;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_12_TM extends ReportTM {

  public Report_12_TM() {
    super(UIManager.getStrings().get(316).split("::"));
  }

  public Object getValue(Object value, int columnIndex) {
    if (value == null) return null;
    if (value instanceof SummaryRow) return value;

    Number res = null;
    if (value instanceof BReport12) {
      BReport12 rep = (BReport12)value;
      switch (columnIndex) {
        case 0: res = 0; /* counter */ break;
        case 1: res = rep.date; break;
        // Distance is divided by 1000 without rounding; getValueAt formats it.
        case 2: res = rep.s/1000.0; break;
        case 3: res = rep.time; break;
        case 4: res = rep.moveTime; break;
        case 5: res = rep.moveTimeStart; break;
        case 6: res = rep.moveTimeEnd; break;
        case 7: res = rep.motoTimeStop; break;
        case 8: res = rep.motoTimeStopEvent; break;
        case 9: res = rep.motoTimeStopEventCount; break;
        case 10: res = rep.stopTime; break;
        case 11: res = rep.motoTime; break;
        case 12: res = rep.speedAvg; break;
        case 13: res = rep.speedMax; break;
        case 14: // fuel norms
          // deviceInfo declared here shares the switch's scope with case 15, which reassigns it,
          // so case 15 never relies on this case having run.
          BDeviceInfo deviceInfo = null;
          if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(rep.deviceId, rep.date);
          res = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoFuelNormMove : 0.0;
          break;
        case 15: // fuel in moving
          deviceInfo = null;
          if (getReportAdapter() != null) deviceInfo = getReportAdapter().getDeviceInfo(rep.deviceId, rep.date);
          // Fuel is distance in thousands times the norm per hundred: s of 250000 gives 250, then
          // 2.5 times a norm of 12 gives 30.0.
          res = (deviceInfo != null)&&(deviceInfo.auto)&&(deviceInfo.deviceAutoInfo != null) ? CommonUtils.roundTo(rep.s/1000.0/100.0*deviceInfo.deviceAutoInfo.autoFuelNormMove, 2) : 0.0;
          break;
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
        // rowIndex+1 is always positive for a row that exists, so the number always shows.
        case 0: res = (rowIndex+1 > 0) ? rowIndex+1 : ""; break;
        case 1: res = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)res).intValue())); break;
        case 3: case 4: case 7: case 8: case 10: case 11: res = CommonUtils.formatDuration(((Integer)res).intValue(), UIManager.getReportFormatTime()); break;
        // Start and end of movement show as a date and time only when non-zero.
        case 5: case 6: res = ((Integer)res).intValue() > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer)res).intValue())) : ""; break;
        case 9: case 12: case 13: res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : ""; break;
        case 2: case 14: case 15: res = ((Double)res).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)res).doubleValue()) : ""; break;
      }
    }

    if (res == null) res = "";
    return res;
  }

}
