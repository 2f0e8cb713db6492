/*
 * Turns BReport32_02 records into table rows showing a zone-profile name, a zone name, an event
 * count, two durations and seven calculated quantities, and adds a grand-total row. order takes
 * the list from the parent and, when it holds at least two items, appends an Object[] of sums.
 * getValueAt treats the last row of the filtered list as that total whenever the list has more
 * than one entry. initializeTableCellSpanAttribute merges the total row's first three cells.
 * getValue supplies the raw column values that both order and getValueAt reuse.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_02;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Report_32_02_TM extends ReportTM {

  public Report_32_02_TM(String[] columnNames) {
    super(columnNames);
  }

  public Report_32_02_TM() {
    // Column headers come from UIManager string entry 2206, split on "::", with one header per
    // part.
    this(UIManager.getStrings().get(Integer.valueOf(2206)).split("::"));
  }

  /**
   * Merges columns 0 to 2 of the last filtered row when it is an Object[], which is the total row
   * built by order, so the total label spans the name columns.
   */
  protected void initializeTableCellSpanAttribute() {
    super.initializeTableCellSpanAttribute();
    final int[] TITLE_COLUMNS = {
      0, 1, 2};
    // With one row or none there is no total row to merge, and the catch covers an empty filtered
    // list.
    if (this.getRowCount() > 1) {
      try {
        Object o = this.getFilteredDataList().get(this.getFilteredDataList().
                                                  size() - 1);
        if (o != null && o instanceof Object[]) {
          super.getTableCellSpanAttribute().combine(new int[] {
              this.getFilteredDataList().size() - 1}, TITLE_COLUMNS);
        }
      }
      catch (IndexOutOfBoundsException e) {
      }
    }
  }

  /**
   * Returns a new list holding the parent's ordering and, only when that has two or more items,
   * one extra total row at the end.
   */
  public List order(List l) {
    List retValue = new ArrayList();
    retValue.addAll(super.order(l));
    if (retValue.size() > 1) {
      int eventsCount_total = 0;
      int calcValue_pc_total = 0;
      double calcValue_gr_total = 0;
      double calcValue_kg_total = 0;
      double calcValue_tn_total = 0;
      double calcValue_sm_cub_total = 0;
      double calcValue_dm_cub_total = 0;
      double calcValue_mt_cub_total = 0;
      // Each column is summed in its own try, so a null value or one of another type adds nothing
      // to that column while the other columns still accumulate; a SummaryRow is such a case,
      // because getValue returns the item itself. Example: event counts 3 and 5 give a total of 8.
      Iterator i = retValue.iterator();
      while (i.hasNext()) {
        Object o = i.next();
        try {
          eventsCount_total += ( (Integer)this.getValue(o, 3)).intValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_pc_total += ( (Integer)this.getValue(o, 6)).intValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_gr_total += ( (Double)this.getValue(o, 7)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_kg_total += ( (Double)this.getValue(o, 8)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_tn_total += ( (Double)this.getValue(o, 9)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_sm_cub_total += ( (Double)this.getValue(o, 10)).
              doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_dm_cub_total += ( (Double)this.getValue(o, 11)).
              doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_mt_cub_total += ( (Double)this.getValue(o, 12)).
              doubleValue();
        }
        catch (Exception e) {
        }
      }
      // The total row keeps getValue's column layout, with slots 0 to 2 and the durations in 4 and
      // 5 left null because they are not summed.
      Object[] item_total = new Object[] {null, null, null, Integer.valueOf(
          eventsCount_total), null, null, Integer.valueOf(calcValue_pc_total),
          Double.valueOf(calcValue_gr_total),
          Double.valueOf(calcValue_kg_total),
          Double.valueOf(calcValue_tn_total),
          Double.valueOf(calcValue_sm_cub_total),
          Double.valueOf(calcValue_dm_cub_total),
          Double.valueOf(calcValue_mt_cub_total)};
      retValue.add(item_total);
    }
    return retValue;
  }

  /**
   * Maps a record and a column to its raw value. Column 0 is a non-null placeholder that
   * getValueAt replaces with the row number, and an unknown column or item type yields null.
   */
  public Object getValue(Object item, int columnIndex) {
    if (item == null) {
      return null;
    }
    if (item instanceof SummaryRow) {
      return item;
    }
    Object retValue = null;
    if (item instanceof BReport32_02) {
      BReport32_02 report = (BReport32_02)item;
      switch (columnIndex) {
        case 0:
          retValue = Integer.valueOf(0);
          break;
        case 1:
          // The profile name needs two lookups: zoneId to zone, then zone.zonesProfileId to
          // profile. A missing adapter, zone or profile gives an empty string.
          BZone zone = this.getReportAdapter() != null ? this.
              getReportAdapter().getZoneById(report.
                                             zoneId) : null;
          BZonesProfile zonesProfile = zone != null && this.getReportAdapter() != null ?
              this.getReportAdapter().getZonesProfileById(zone.
              zonesProfileId) : null;
          retValue = zonesProfile != null ? zonesProfile.name : "";
          break;
        case 2:
          zone = this.getReportAdapter() != null ? this.getReportAdapter().
              getZoneById(report.zoneId) : null;
          retValue = zone != null ? zone.name : "";
          break;
        case 3:
          retValue = report.eventsCount;
          break;
        case 4:
          retValue = report.durationAvg;
          break;
        case 5:
          retValue = report.durationMax;
          break;
        case 6:
          retValue = report.calcValue_pc;
          break;
        case 7:
          retValue = report.calcValue_gr;
          break;
        case 8:
          retValue = report.calcValue_kg;
          break;
        case 9:
          retValue = report.calcValue_tn;
          break;
        case 10:
          retValue = report.calcValue_sm_cub;
          break;
        case 11:
          retValue = report.calcValue_dm_cub;
          break;
        case 12:
          retValue = report.calcValue_mt_cub;
          break;
      }
    }
    return retValue;
  }

  /**
   * Formats a cell for display and never returns null, because a missing value becomes an empty
   * string.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object retValue = null;
    try {
      retValue = this.getFilteredDataList().get(rowIndex);
    }
    catch (IndexOutOfBoundsException e) {
    }
    if (retValue == null || retValue instanceof SummaryRow) {
      ;
    }
    else if (rowIndex >= this.getFilteredDataList().size() - 1 &&  this.getFilteredDataList().size() != 1) {
      // This is the last row of a list longer than one, where order puts the total. Only an
      // Object[] is reformatted here; any other object in that position is returned as it is.
      if (retValue instanceof Object[]) {
        Object o = ( (Object[])retValue)[columnIndex];
        switch (columnIndex) {
          case 0:
            // Column 0 of the total row shows UIManager string 255 as its label, and columns
            // without a sum become blank through the default branch.
            retValue = UIManager.getStrings().get(Integer.valueOf(255));
            break;
          case 3:
          case 6:
            retValue = ( (Integer)o).intValue() != 0 ? o : null;
            break;
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
            retValue = ( (Double)o).doubleValue() != 0 ?
                UIManager.twoDecimalFormat.format( (Double)o) : null;
            break;
          default:
            retValue = null;
        }
      }
    }
    else {
      // Ordinary rows go through getValue, then column 0 becomes the 1-based row index (row 0
      // shows 1). Durations use the report time format, zero counts and quantities are blanked,
      // and quantities go through the shared two-decimal formatter.
      retValue = this.getValue(retValue, columnIndex);
      if (retValue != null) {
        switch (columnIndex) {
          case 0:
            retValue = Integer.valueOf(rowIndex + 1);
            break;
          case 3:
          case 6:
            retValue = ( (Integer)retValue).intValue() != 0 ? retValue : null;
            break;
          case 4:
          case 5:
            retValue = CommonUtils.formatDuration( ((Integer)retValue).intValue(),
                UIManager.getReportFormatTime());
            break;
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
            retValue = ( (Double)retValue).doubleValue() != 0 ?
                UIManager.twoDecimalFormat.format( (Double)retValue) : null;
            break;
        }
      }
    }
    return retValue != null ? retValue : "";
  }
}
