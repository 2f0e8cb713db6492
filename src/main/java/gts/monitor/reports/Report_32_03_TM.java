/*
 * Turns BReport32_03 records into table rows grouped by date. order rebuilds the list so each run
 * of records with the same date starts with an Integer date header and, when the run has two or
 * more records, ends with an Object[] subtotal row. In the same pass it fills sequenceNumbers in
 * step with that list, and getValueAt reads it by row index for column 0. getValueAt chooses how
 * to render a row by its runtime type, and initializeTableCellSpanAttribute merges cells of header
 * and subtotal rows. getValue supplies the raw column values for both summing and display.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_03;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Report_32_03_TM extends ReportTM {
  /**
   * Holds, for each row of the list order returns, a 1-based position within the row's date group,
   * or null for header and subtotal rows. order clears and refills it on every call.
   */
  protected List sequenceNumbers = new ArrayList();

  public Report_32_03_TM(String[] columnNames) {
    super(columnNames);
  }

  public Report_32_03_TM() {
    this(UIManager.getStrings().get(Integer.valueOf(2206)).split("::"));
  }

  /**
   * Date headers (Integer rows) are merged across every column so the date fills the row, and
   * subtotal rows (Object[]) are merged across columns 0 to 2 for their label.
   */
  protected void initializeTableCellSpanAttribute() {
    super.initializeTableCellSpanAttribute();
    int[] ALL_COLUMNS = new int[this.getColumnCount()];
    for (int k = 0; k < this.getColumnCount(); k++) {
      ALL_COLUMNS[k] = k;
    }
    final int[] TITLE_COLUMNS = {
        0, 1, 2};
    for (int i = 0; i < this.getFilteredDataList().size(); i++) {
      try {
        Object o = this.getFilteredDataList().get(i);
        if (o != null) {
          if (o instanceof Integer) {
            super.getTableCellSpanAttribute().combine(new int[] {i},
                ALL_COLUMNS);
          }
          else if (o instanceof Object[]) {
            super.getTableCellSpanAttribute().combine(new int[] {i},
                TITLE_COLUMNS);
          }
        }
      }
      catch (IndexOutOfBoundsException e) {
        // Stops at the first index the list no longer has.
        break;
      }
    }
  }

  public Comparator instanceTableComparator(int column) {
    // Sorting uses Report32_03Comparator, given this model twice and the column being sorted.
    return new Report32_03Comparator(this, this, column);
  }

  public List order(List l) {
    List retValue = super.order(l);
    this.sequenceNumbers.clear();
    // For a null or empty list, or one holding a loading record, the parent's list is returned
    // without grouping and sequenceNumbers stays empty, so column 0 of data rows shows blank.
    if (retValue == null || retValue.isEmpty() || this.containsLoadingRecord(l)) {
      return retValue;
    }
    List resultList = new ArrayList();
    // date starts at 0, so the first record with a nonzero date opens a group, while a leading
    // record dated 0 gets no header.
    int date = 0;
    int itemsCount_date = 0;
    int eventsCount_total = 0;
    int calcValue_pc_total = 0;
    double calcValue_gr_total = 0;
    double calcValue_kg_total = 0;
    double calcValue_tn_total = 0;
    double calcValue_sm_cub_total = 0;
    double calcValue_dm_cub_total = 0;
    double calcValue_mt_cub_total = 0;
    Object item;
    for (int i = 0; i < retValue.size(); i++) {
      item = retValue.get(i);
      // Only BReport32_03 items are copied into the result, and anything else in the parent's list
      // is dropped.
      if (item != null && item instanceof BReport32_03) {
        BReport32_03 report = (BReport32_03)item;
        // Groups form only from adjacent records, so a date that reappears later opens a second
        // header. Example: dates d1, d1, d2 give a d1 header, two records, a d1 subtotal, a d2
        // header and one record, with no subtotal for the single-record group.
        if (date != report.date) {
          if (itemsCount_date > 1) {
            Object[] item_date = new Object[] {null, null, null, Integer.valueOf(
                eventsCount_total), null, null,
                Integer.valueOf(calcValue_pc_total),
                Double.valueOf(calcValue_gr_total),
                Double.valueOf(calcValue_kg_total),
                Double.valueOf(calcValue_tn_total),
                Double.valueOf(calcValue_sm_cub_total),
                Double.valueOf(calcValue_dm_cub_total),
                Double.valueOf(calcValue_mt_cub_total)};
            resultList.add(item_date);
          }
          // Accumulators are reset before the new header is added, so each subtotal covers exactly
          // one run.
          itemsCount_date = 0;
          eventsCount_total = 0;
          calcValue_pc_total = 0;
          calcValue_gr_total = 0;
          calcValue_kg_total = 0;
          calcValue_tn_total = 0;
          calcValue_sm_cub_total = 0;
          calcValue_dm_cub_total = 0;
          calcValue_mt_cub_total = 0;
          date = report.date;
          resultList.add(Integer.valueOf(date));
        }
        // Each column is summed in its own try, so a null value or one of another type adds
        // nothing to that column without stopping the others.
        try {
          eventsCount_total += ( (Integer)this.getValue(item, 3)).intValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_pc_total += ( (Integer)this.getValue(item, 6)).intValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_gr_total += ( (Double)this.getValue(item, 7)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_kg_total += ( (Double)this.getValue(item, 8)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_tn_total += ( (Double)this.getValue(item, 9)).doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_sm_cub_total += ( (Double)this.getValue(item, 10)).
              doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_dm_cub_total += ( (Double)this.getValue(item, 11)).
              doubleValue();
        }
        catch (Exception e) {
        }
        try {
          calcValue_mt_cub_total += ( (Double)this.getValue(item, 12)).
              doubleValue();
        }
        catch (Exception e) {
        }
        resultList.add(item);
        itemsCount_date++;
      }
    }
    // The last group is closed here, because the loop emits a subtotal only when a later date
    // appears.
    if (date > 0 && itemsCount_date > 1) {
      Object[] item_date = new Object[] {null, null, null, Integer.valueOf(
          eventsCount_total), null, null, Integer.valueOf(calcValue_pc_total),
          Double.valueOf(calcValue_gr_total),
          Double.valueOf(calcValue_kg_total),
          Double.valueOf(calcValue_tn_total),
          Double.valueOf(calcValue_sm_cub_total),
          Double.valueOf(calcValue_dm_cub_total),
          Double.valueOf(calcValue_mt_cub_total)};
      resultList.add(item_date);
    }
    retValue = resultList;
    // sequence numbers restart after each date header or subtotal row
    int i = 0;
    // For the example above, sequenceNumbers becomes null, 1, 2, null, null, 1.
    Iterator it = retValue.iterator();
    while (it.hasNext()) {
      try {
        item = it.next();
        if (item instanceof BReport32_03) {
          this.sequenceNumbers.add(Integer.valueOf(++i));
        }
        else {
          i = 0;
          this.sequenceNumbers.add(null);
        }
      }
      catch (IndexOutOfBoundsException e) {
        break;
      }
    }
    return retValue;
  }

  /**
   * Maps a record and a column to its raw value. Column 0 is a non-null placeholder that
   * getValueAt replaces with the sequence number, columns 1 and 2 resolve names through the report
   * adapter, and unknown columns give null.
   */
  public Object getValue(Object item, int columnIndex) {
    if (item == null) {
      return null;
    }
    if (item instanceof SummaryRow) {
      return item;
    }
    Object retValue = null;
    if (item instanceof BReport32_03) {
      BReport32_03 report = (BReport32_03)item;
      switch (columnIndex) {
        case 0:
          retValue = Integer.valueOf(0);
          break;
        case 1:
          // The profile name needs two lookups, zoneId to zone and then zone.zonesProfileId to
          // profile, and any missing link gives an empty string.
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
   * Reads the row's sequence number and the row itself by index, tolerating an index past the end
   * of either list, then renders the row according to its type. A null result becomes an empty
   * string.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object retValue = null, seq = null;
    try {
      seq = this.sequenceNumbers.get(rowIndex);
    }
    catch (IndexOutOfBoundsException e) {
    }
    try {
      retValue = this.getFilteredDataList().get(rowIndex);
    }
    catch (IndexOutOfBoundsException e) {
    }
    if (retValue == null || retValue instanceof SummaryRow) {
      ;
    }
    else if (retValue instanceof BReport32_03) {
      retValue = this.getValue(retValue, columnIndex);
      if (retValue != null) {
        switch (columnIndex) {
          case 0:
            // Column 0 shows the position within the date group from sequenceNumbers, not the
            // absolute row index.
            retValue = seq;
            break;
          case 3:
          case 6:
            retValue = ( (Integer)retValue).intValue() != 0 ? retValue : null;
            break;
          case 4:
          case 5:
            // Durations in columns 4 and 5 use the report time format, and zero counts and
            // quantities are blanked.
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
    else if (retValue instanceof Integer) {
      // A date header: the stored int is decoded by CommonUtils.decodeDate and shown in the shared
      // date format for whichever column is asked, and the span over all columns makes it read as
      // one cell.
      retValue = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)retValue).intValue()));
    }
    else if (retValue instanceof Object[]) {
      // A subtotal row: column 0 shows UIManager string 255, sums of zero show blank, and columns
      // without a sum fall to null through the default branch.
      Object o = ( (Object[])retValue)[columnIndex];
      switch (columnIndex) {
        case 0:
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
    return retValue != null ? retValue : "";
  }
}
