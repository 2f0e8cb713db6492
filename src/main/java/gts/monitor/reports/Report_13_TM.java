/*
 * Turns BReport13 records into table cells for a report of places with entry and exit times,
 * moving and stopping times, speeds and a distance. getValue maps a column number to one raw field
 * of a record. getValueAt fetches the record from the filtered list, passes it through getValue
 * and then formats the raw value by column. Summary rows skip formatting, and a missing row or a
 * null value shows as an empty string.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport13;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_13_TM extends ReportTM {

  public Report_13_TM() {
    // Column titles come from localized string 317, split on "::" and passed to the superclass.
    super(UIManager.getStrings().get(317).split("::"));
  }

  @Override
  public Object getValue(Object object, int columnIndex) {
    if (object == null) {
      return null;
    }

    if (object instanceof SummaryRow) {
      // Summary rows are returned untouched, so getValueAt hands them back without any column
      // formatting.
      return object;
    }

    Object ret = null;
    if (object instanceof gts.broker.reports.BReport13) {
      BReport13 elem = (BReport13) object;
      switch (columnIndex) {
        case 0:
          ret = elem.place;
          break;
        case 1:
          ret = elem.inTimePlace;
          break;
        case 2:
          ret = elem.outTimePlace;
          break;
        case 3:
          ret = elem.moveTimePlace;
          break;
        case 4:
          ret = elem.stopTimePlace;
          break;
        case 5:
          ret = elem.speedAvgPlace;
          break;
        case 6:
          ret = elem.speedMaxPlace;
          break;
        case 7:
          ret = elem.moveTime;
          break;
        case 8:
          // Distance s is divided by 1000 and rounded to two places, e.g. 12340 becomes 12.34.
          ret = CommonUtils.roundTo(elem.s / 1000.0, 2);
          break;
      }
    }

    return ret;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      // A row index past the end of the filtered list is swallowed here, leaving value null so the
      // cell renders as "".
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    if (value == null || value instanceof SummaryRow) {
      return value != null ? value : "";
    } else {
      switch (columnIndex) {
        case 1:
        case 2:
          // Entry and exit times are encoded ints; zero or negative means no time and shows blank,
          // anything else is decoded and printed with the shared date-time format.
          value =
              (Integer) value > 0 ? UIManager.dateTimeFormat.format(CommonUtils
                  .decodeDate((Integer) value)) : "";
          break;
        case 3:
        case 4:
        case 7:
          value =
              CommonUtils.formatDuration((Integer) value, UIManager
                  .getReportFormatTime());
          break;
        case 5:
        case 6:
          // A zero speed shows as an empty cell rather than 0.
          value =
              (Integer) value > 0 ? (Integer) value : "";
          break;
        case 8:
          value =
              (Double) value > 0 ? UIManager.twoDecimalFormat
                  .format((Double) value) : "";
          break;
      }

      return value != null ? value : "";
    }
  }
}
