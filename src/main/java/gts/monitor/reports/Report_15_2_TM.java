/*
 * Turns BReport15_2 records into table cells. Each record ties a zones profile, a zone and a
 * counter to planned and actual counts and to durations. getValue resolves the three names through
 * the report adapter and returns raw fields. getValueAt fetches the record from the filtered list,
 * passes it through getValue and formats the cell by column, with column 0 turned into a 1-based
 * row number.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport15_2;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_15_2_TM extends ReportTM {

  public Report_15_2_TM() {
    super(UIManager.getStrings().get(759).split("::"));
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
    if (object instanceof gts.broker.reports.BReport15_2) {
      BReport15_2 elem = (BReport15_2) object;

      // Three adapter lookups are made on each call, even for columns that need none; each gives
      // null, and so an empty name cell, when the adapter or the entry is absent.
      BZonesProfile zonesProfile = getReportAdapter() != null ?
          getReportAdapter().getZonesProfileById(elem.zonesProfileId) : null;
      BZone zone = getReportAdapter() != null ?
          getReportAdapter().getZoneById(elem.zoneId) : null;
      BCounter counter = getReportAdapter() != null ?
          getReportAdapter().getCounterById(elem.counterId) : null;

      switch (columnIndex) {
        case 0: {
          // Non-null placeholder that getValueAt replaces with rowIndex + 1.
          value = 0;
          break;
        }
        case 1:
          value = zonesProfile != null ? zonesProfile.name : "";
          break;
        case 2:
          value = zone != null ? zone.name : "";
          break;
        case 3:
          value = counter != null ? counter.name : "";
          break;
        case 4:
          // This report has no remaining or done column; planCount is followed directly by the
          // total count.
          value = elem.planCount;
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
      // A missing row is tolerated: the exception leaves value null, which becomes "".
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
        case 4:
        case 5:
          // Planned and actual counts of zero show as empty cells.
          value = (Integer) value > 0 ? (Integer) value : "";
          break;
        case 6:
        case 7:
          // Both durations pass through formatDuration using the configured report time format.
          value =
              CommonUtils.formatDuration((Integer) value, UIManager
                  .getReportFormatTime());
          break;
      }

      return value != null ? value : "";
    }
  }
}
