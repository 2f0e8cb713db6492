/*
 * Turns BReport15_1 records, one per zones profile and counter pair, into table cells. getValue
 * resolves the profile and counter names through the report adapter and returns raw counts and
 * durations. getValueAt fetches the record from the filtered list, passes it through getValue and
 * formats the value by column. Column 0 becomes a 1-based row number.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport15_1;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_15_1_TM extends ReportTM {

  public Report_15_1_TM() {
    super(UIManager.getStrings().get(757).split("::"));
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
    if (object instanceof gts.broker.reports.BReport15_1) {
      BReport15_1 elem = (BReport15_1) object;

      // Both lookups run on every call, whichever column is asked for; a missing adapter or an
      // unknown id leaves the name cell as "".
      BZonesProfile zonesProfile = getReportAdapter() != null ?
          getReportAdapter().getZonesProfileById(elem.zonesProfileId) : null;
      BCounter counter = getReportAdapter() != null ?
          getReportAdapter().getCounterById(elem.counterId) : null;

      switch (columnIndex) {
        case 0: {
          // The placeholder only has to be non-null; getValueAt overwrites it with the row number.
          value = 0;
          break;
        }
        case 1:
          value = zonesProfile != null ? zonesProfile.name : "";
          break;
        case 2:
          value = counter != null ? counter.name : "";
          break;
        case 3:
          value = elem.planCount;
          break;
        case 4:
          // Remaining is count minus countDone, e.g. 12 and 5 give 7.
          value = elem.count - elem.countDone;
          break;
        case 5:
          value = elem.countDone;
          break;
        case 6:
          value = elem.count;
          break;
        case 7:
          value = elem.duration;
          break;
        case 8:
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
      // An index past the filtered list is ignored, so value stays null and the cell is empty.
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    if (value == null || value instanceof SummaryRow) {
      return value != null ? value : "";
    } else {
      switch (columnIndex) {
        case 0: {
          // rowIndex is zero-based, hence the +1.
          value = rowIndex + 1;
          break;
        }
        case 3:
        case 4:
        case 5:
        case 6:
          // Plan, remaining, done and total counts show blank when zero or below.
          value = (Integer) value > 0 ? (Integer) value : "";
          break;
        case 7:
        case 8:
          // Total and average durations are formatted with the configured report time format.
          value =
              CommonUtils.formatDuration((Integer) value, UIManager
                  .getReportFormatTime());
          break;
      }

      return value != null ? value : "";
    }
  }
}
