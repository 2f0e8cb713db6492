/*
 * Turns BReport16 trip records into table cells. Each record has a start and an end time, a place
 * and a zone, and a duration. getValue resolves both zone names through the report adapter and
 * returns raw fields. getValueAt fetches the record from the filtered list, passes it through
 * getValue and formats dates and the duration. filter makes the duration column a minimum-duration
 * test and leaves every other column to the inherited filter.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport16;
import gts.broker.zones.BZone;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_16_0_TM extends ReportTM {

  public Report_16_0_TM() {
    super(UIManager.getStrings().get(763).split("::"));
  }

  @Override
  protected int filter(Object patternObject, Object checkObj, int checkColIndex) {
    // The incoming column is converted to a model index first, so the check uses the same column
    // numbers as getValue.
    int u_colIndex = convertColumIndexToModelIndex(checkColIndex);

    Object valueObj = getValue(checkObj, u_colIndex);

    int l_checkValue;
    // duration column: passes when the value reaches the second element of the period pair
    if ((u_colIndex == 7) && (patternObject instanceof int []) && ((int []) patternObject).length == 2
        && valueObj instanceof Integer) {
      // The result is 1 for a match and 0 otherwise, compared against the raw unformatted value;
      // e.g. a pattern of {0, 600} passes a duration of 900 and rejects 300.
      l_checkValue = (((Integer)valueObj) >= ((int[])patternObject)[1]) ? 1 : 0;
    } else {
      // Any other column, or a pattern that is not a two-element int array, goes to the inherited
      // two-argument filter.
      l_checkValue = filter(patternObject, valueObj);
    }

    return l_checkValue;
  }

  @Override
  public Object getValue(Object object, int columnIndex) {
    if (object == null) {
      return null;
    }

    if (object instanceof SummaryRow) {
      return object;
    }

    Object value = null;
    if (object instanceof gts.broker.reports.BReport16) {
      BReport16 elem = (BReport16) object;

      // Zone lookups return null without an adapter or for an unknown id, and the zone name cells
      // then show "".
      BZone zoneStart = getReportAdapter() != null ?
          getReportAdapter().getZoneById(elem.startZoneId) : null;
      BZone zoneEnd = getReportAdapter() != null ?
          getReportAdapter().getZoneById(elem.endZoneId) : null;
        
      switch (columnIndex) {
        case 0: {
          // Non-null placeholder that getValueAt replaces with the row number.
          value = 0;
          break;
        }
        case 1:
          value = elem.startTime;
          break;
        case 2:
          value = elem.startPlace;
          break;
        case 3:
          value = zoneStart != null ? zoneStart.name : "";
          break;        
        case 4:
          value = elem.endTime;
          break;
        case 5:
          value = elem.endPlace;
          break;
        case 6:
          value = zoneEnd != null ? zoneEnd.name : "";
          break;
        case 7:
          value = elem.duration;
          break;
      }
    }

    return value;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      // A row index past the filtered list leaves value null, rendered as "".
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    if (value == null || value instanceof SummaryRow) {
      return value != null ? value : "";
    } else {
      switch (columnIndex) {
        case 0: {
          value = rowIndex + 1;
          break;
        }
        case 1:
        case 4:
          // Start and end times are encoded ints, decoded and printed with formatDate; unlike some
          // sibling reports, a zero time is still formatted here.
          value = CommonUtils.formatDate(CommonUtils.decodeDate((Integer) value));
          break;
        case 7:
          // The raw duration in column 7 is shown in the configured report time format.
          value = CommonUtils.formatDuration((Integer) value, UIManager
              .getReportFormatTime());
          break;
      }

      return value != null ? value : "";
    }
  }
}
