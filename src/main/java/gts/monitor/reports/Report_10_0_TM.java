/*
 * Supplies cell values for a table of BReport10 rows, with separate running counters for planned
 * and actual departures. filter runs the parent filter and then builds rowCounters, one pair per
 * returned row in the same order. getValueAt reads that pair by row index, so filter must have run
 * on the current data before cells are read. getCellBackgroundType picks background types by row
 * type.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport10;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_10_0_TM extends ReportTM {

  /**
   * Holds one int[2] per filtered row: the planned counter and the actual counter. A 0 means the
   * row has no such departure.
   */
  protected ArrayList rowCounters = new ArrayList();

  public Report_10_0_TM() {
    super(UIManager.getStrings().get(300).split("::"));
  }

  public List filter(List collection) {
    List res = super.filter(collection);

    try {
      int plan_count = 0;
      int fact_count = 0;
      rowCounters.clear();
      // Rows without a planned departure time do not advance the count, so planned times 100, 0,
      // 200 give counters 1, 0, 2. Non-BReport10 rows still get {0, 0}, which keeps indices
      // aligned with res.
      for (int index=0; index < res.size(); index++) {
        Object obj = res.get(index);
        int[] counters = new int[] {0, 0};
        if (obj instanceof BReport10) {
          if (((BReport10)obj).departureTimePlan > 0) {
            counters[0] = ++plan_count;
          }
          if (((BReport10)obj).departureTimeFact > 0) {
            counters[1] = ++fact_count;
          }
        }
        rowCounters.add(counters);
      }
    }
    catch (IndexOutOfBoundsException e) {
    }

    return res;
  }
  
  public Object getValue(Object value, int columnIndex) {
    if (value == null) return null;
    if (value instanceof SummaryRow) return value;

    Number res = null;
    if (value instanceof BReport10) {
      BReport10 rep = ((BReport10)value);
      switch (columnIndex) {
        // The placeholder 0 keeps res non-null, so getValueAt reaches its counter substitution.
        case 0: res = 0; /* counter: plan */ break;
        case 1: res = rep.departureTimePlan; break;
        case 2: res = rep.arrivalTimePlan; break;
        case 3: res = rep.deviationIntervalLeft; break;
        case 4: res = rep.deviationIntervalRight; break;
        case 5: res = 0; /* counter: fact */ break;
        case 6: res = rep.departureTimeFact; break;
        case 7: res = rep.arrivalTimeFact; break;
        case 8: res = rep.timeFlight; break;
        case 9: res = CommonUtils.roundTo(rep.s/1000.0, 2); break;
        case 10: res = rep.countPassengers; break;
        // The average load is scaled by 100, so 0.456 gives 45.6. Non-positive values become 0 and
        // later show blank.
        case 11: res = CommonUtils.roundTo(rep.loadPassengersAvg > 0 ? rep.loadPassengersAvg*100 : 0, 2); break;
      }
    }

    return res;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object res = null;
    int[] counters = null;
    try {
      counters = (int[])rowCounters.get(rowIndex);
    } catch (IndexOutOfBoundsException e) {}
    try {
      res = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {}

    if (res != null && !(res instanceof SummaryRow)) {
      switch (columnIndex) {
        // Counter columns show the running number, or blank when the row has no such departure or
        // no pair exists.
        case 0: res = (counters != null && counters[0] > 0) ? counters[0] : ""; break;
        case 5: res = (counters != null && counters[1] > 0) ? counters[1] : ""; break;
        // Integer timestamps are decoded and formatted as dates; durations use the report's
        // configured time format.
        case 1: case 2: case 6: case 7: res = CommonUtils.formatDate(CommonUtils.decodeDate(((Integer)res).intValue())); break;
        case 3: case 4: case 8: res = CommonUtils.formatDuration(((Integer)res).intValue(), UIManager.getReportFormatTime()); break;
        case 9: res = ((Double)res).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)res).doubleValue()) : ""; break;
        case 10: res = ((Integer)res).intValue() > 0 ? ((Integer)res).intValue() : ""; break;
        case 11: res = ((Double)res).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)res).doubleValue()) : ""; break;
      }
    }

    if (res == null) res = "";
    return res;
  }

  public int getCellBackgroundType(int rowIndex, int colIndex) {
    try {
      Object obj = getFilteredDataList().get(rowIndex);
      // Only columns 5 onward take a type-specific background: type 2 gives 4, type 3 gives 8 and
      // type 4 gives 5. Any other type or column falls back to the parent.
      if (obj != null && obj instanceof BReport10 && colIndex >= 5) {
        switch (((BReport10)obj).type) {
          case 2: return 4;
          case 3: return 8;
          case 4: return 5;
        }
      }
    } catch (IndexOutOfBoundsException e) {}
    return super.getCellBackgroundType(rowIndex, colIndex);
  }

}
