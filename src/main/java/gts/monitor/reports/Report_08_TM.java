/*
 * Presents each BReport08 as a numbered row with its connect start time, end time and duration;
 * getValue takes raw Integers from the record and getValueAt formats them.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport08;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_08_TM extends ReportTM {
  public Report_08_TM() {
    super( UIManager.getStrings().get(new Integer(493)).split(
        "::"));
  }

  @Override
  public Object getValue(Object rec, int columnIndex) {
    if (rec == null) {
      return null;
    }
    if (rec instanceof SummaryRow) {
      return rec;
    }

    Integer val = null;
    if (rec instanceof BReport08) {
      BReport08 report = (BReport08) rec;
      switch (columnIndex) {
        case 0:
          val = new Integer(0);
          break;
        case 1:
          val = report.startTimeConnect;
          break;
        case 2:
          val = report.endTimeConnect;
          break;
        case 3:
          val = report.timeConnect;
          break;
        default:
          break;
        }
      }
    return val;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object val = null;
    try {
      val = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    }
    catch (IndexOutOfBoundsException ex1) {}
    // Rows out of range, records of other types and columns past 3 give null and show as "".
    if (val == null || val instanceof SummaryRow) {
      return val != null ? val : "";
    }

    switch (columnIndex) {
      case 0:
        // The number column is the row index plus 1 rather than a stored value.
        val = new Integer(rowIndex + 1);
        break;
      case 1: case 2:
        // Start and end times that are not positive show blank; positive ones are decoded by
        // CommonUtils.decodeDate and shown with UIManager.dateTimeFormat.
        val = ( (Integer) val).intValue() > 0 ?
            UIManager.dateTimeFormat.format(CommonUtils.decodeDate( ( (Integer)
            val).intValue())) : "";
        break;
      case 3:
        val = CommonUtils.formatDuration( ( (Integer) val).intValue(), UIManager.getReportFormatTime());
    }
    return val != null ? val : "";
  }
}
