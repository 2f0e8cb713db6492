/*
 * Turns BReport15_0 records, one per zones profile, into table cells. getValue returns raw values
 * and looks up the profile name through the report adapter. getValueAt fetches the record from the
 * filtered list, runs it through getValue and formats the result per column. Column 0 holds a
 * placeholder that getValueAt replaces with a 1-based row number.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport15_0;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_15_0_TM extends ReportTM {

  public Report_15_0_TM() {
    super(UIManager.getStrings().get(753).split("::"));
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
    if (object instanceof gts.broker.reports.BReport15_0) {
      BReport15_0 elem = (BReport15_0) object;

      // The profile is null when there is no adapter or the id is unknown, and column 1 then shows
      // "".
      BZonesProfile zonesProfile = getReportAdapter() != null ?
          getReportAdapter().getZonesProfileById(elem.zonesProfileId) : null;

      switch (columnIndex) {
        case 0: {
          // A non-null placeholder keeps getValueAt out of its null branch, so it can put the row
          // number here.
          value = 0;
          break;
        }
        case 1:
          value = zonesProfile != null ? zonesProfile.name : "";
          break;
        case 2:
          value = elem.planCount;
          break;
        case 3:
          // Remaining count is total minus done, e.g. count 10 and countDone 7 give 3.
          value = elem.count - elem.countDone;
          break;
        case 4:
          value = elem.countDone;
          break;
        case 5:
          value = elem.count;
          break;
        case 6:
          value = elem.duration;
          break;
        case 7:
          value = elem.durationAvg;
          break;
      }
    }

    return value;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    if (value == null || value instanceof SummaryRow) {
      return value != null ? value : "";
    } else {
      switch (columnIndex) {
        case 0: {
          // Numbering follows the position in the filtered list, so row 0 shows 1.
          value = rowIndex + 1;
          break;
        }
        case 2:
        case 3:
        case 4:
        case 5:
          // Zero counts show blank; a negative remaining count is also hidden.
          value = (Integer) value > 0 ? (Integer) value : "";
          break;
        case 6:
        case 7:
          // Durations are printed in the user's chosen report time format.
          value =
              CommonUtils.formatDuration((Integer) value, UIManager
                  .getReportFormatTime());
          break;
      }

      return value != null ? value : "";
    }
  }
}
