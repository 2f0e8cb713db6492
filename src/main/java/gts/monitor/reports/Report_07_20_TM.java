/*
 * Turns each BReport07_20 record into columns 0 to 22 of a report table: device counts, then
 * flight counts, each followed by its share of planned flights as a percentage. getValue computes
 * a raw Integer, Double or name per column from the record and its device group. getValueAt turns
 * those values into display cells: a row number, blanks for non-positive values, and formatted
 * percentages. getCellBackgroundType gives two groups of four columns their own background types.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_20;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_07_20_TM extends ReportTM 
{
  
  public Report_07_20_TM() 
  {
    // One UI string entry is split at "::" and the pieces go to ReportTM. getValue and getValueAt
    // address the columns as 0 to 22 in that order.
    super(UIManager.getStrings().get(1595).split("::"));
  }
  
  /**
   * Returns null for a null value, for a type other than SummaryRow or BReport07_20, when there is
   * no report adapter, and when the adapter finds no device group. A SummaryRow comes back
   * unchanged. Each percentage is a count divided by countFlightsPlan, times 100, passed through
   * CommonUtils.roundTo. It is 0 when the count or the plan is not positive, so the division never
   * runs on a zero plan.
   */
  @Override
  public Object getValue(Object value, int columnIndex) 
  {
    if(value == null)
    {
      return null;
    }
    if(value instanceof SummaryRow)
    {
      return value;
    }
    Object rtn = null;
    if(value instanceof BReport07_20)
    {
      BReport07_20 report = (BReport07_20)value;
      BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
      if(deviceGroup != null)
      {
        switch(columnIndex)
        {
          // Placeholder only; getValueAt replaces column 0 with the row number.
          case 0: rtn = 0; break;
          case 1: rtn = deviceGroup.name; break;
          case 2: rtn = report.countDevicesInGroup; break;
          case 3: rtn = report.countDevicesOnRoute; break;
          case 4: rtn = report.countDevicesOnRoutesPlanDays; break;
          case 5: rtn = report.countDevicesOnRoutesFactDays; break;
          case 6: rtn = report.countFlightsPlan; break;
          // This is fact(1) minus done(1), fact(2), fact(3) and fact(4). For example, 50 - 20 - 10
          // - 5 - 3 = 12. It can go negative, and getValueAt then shows it blank.
          case 7: rtn = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4); break; 
          case 8:                                                                         
            { 
              int count = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4); 
              // With that count of 12 and a plan of 40, the share is 12 / 40 * 100 = 30.0 before
              // rounding.
              rtn = CommonUtils.roundTo((count > 0) && (report.countFlightsPlan > 0) ? (((double)count / (double)report.countFlightsPlan) * 100) : 0);
              break;       
            }
          case 9: rtn = report.getCountFlightsFact(2) - report.getCountFlightsDone(2); break;
          // This is the same share for fact(2) minus done(2). A fact of 12, done of 2 and plan of
          // 40 gives 10 / 40 * 100 = 25.0.
          case 10: rtn = CommonUtils.roundTo(((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0) &&  (report.countFlightsPlan > 0) ? (((double)report.getCountFlightsFact(2) - (double)report.getCountFlightsDone(2)) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 11: rtn = report.getCountFlightsFact(3) - report.getCountFlightsDone(3); break;
          case 12: rtn = CommonUtils.roundTo(((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0) && (report.countFlightsPlan > 0) ? (((double)report.getCountFlightsFact(3) - (double)report.getCountFlightsDone(3)) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 13: rtn = report.getCountFlightsDone(1); break;
          case 14: rtn = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(1) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 15: rtn = report.getCountFlightsDone(2); break;
          case 16: rtn = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(2) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 17: rtn = report.getCountFlightsDone(3); break;
          case 18: rtn = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(3) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 19: rtn = report.getCountFlightsFact(1); break;
          case 20: rtn = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsFact(1) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 21: rtn = report.countPassengersSum; break;
          // The average is multiplied by 100 here, so 0.45 becomes 45.0 before roundTo. A
          // non-positive average gives 0.
          case 22: rtn = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0); break;
          default: break;
        }
      }
    }
    return rtn;
  }
  
  /**
   * A row index past the end of the filtered list gives an empty cell instead of an exception. The
   * Integer columns keep positive values and blank the rest. The Double columns are formatted with
   * UIManager.integerFormat when positive, and blanked otherwise. Column 1 passes the group name
   * through.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object data = null;
    Object rtn = null;
    try
    {
      data = getFilteredDataList().get(rowIndex);
    }
    catch(IndexOutOfBoundsException ome){}//just ignore and pass null
    if(data != null)
    {
      rtn = getValue(data, columnIndex);
      switch(columnIndex) 
      {
        // This is a 1-based position in the filtered list, so numbering follows the current filter
        // and sort.
        case 0: rtn = rowIndex + 1; break;
        case 2: case 3: case 4: case 5: case 6: case 7: case 9: case 11:   
        case 13: case 15: case 17: case 19: case 21: 
          // With an unknown group getValue returns null, which is shown as an empty cell.
          rtn = rtn != null && ((Integer)rtn).intValue() > 0 ? rtn : "";                   
          break;
        case 8: case 10: case 12: case 14: case 16: case 18: case 20: case 22: 
          rtn = rtn != null && ((Double)rtn).doubleValue() > 0 ? UIManager.integerFormat.format(rtn) : "";
          break;
        default: break;
      }
    }
    return rtn != null ? rtn : "";
  }

  @Override
  public int getCellBackgroundType(int row, int column)
  {
    // Columns 9 and 10 (fact(2) minus done(2) and its share) share type 4 with 15 and 16 (done(2)
    // and its share). The fact(3) and done(3) counterparts get type 8. Every other column keeps
    // the ReportTM value.
    if(column == 9 || column == 10 || column == 15 || column == 16)
    {
      return 4;
    }
    if(column == 11 || column == 12 || column == 17 || column == 18)
    {
      return 8;
    }
    return super.getCellBackgroundType(row, column);
  }
}
