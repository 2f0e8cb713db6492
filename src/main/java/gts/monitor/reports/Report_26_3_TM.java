/*
 * Turns the base model's ordered report records into a table grouped by date. order rebuilds the
 * row list with a date header row before each date group, and adds a summed double[] total row
 * after any group of two or more records. It also fills rowNumbers in step with that list.
 * getValueAt reads both lists by the same row index, so order must run before any cell is read.
 * Header rows are merged across all columns and get background type 1; column 0 shows a per-group
 * row number, column 1 the driver name, and later columns the record values.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.reports.BReport26_3;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_26_3_TM extends ReportTM {
 
  /**
   * Holds one entry per row of the list that order returns: a 1-based number for each record row,
   * restarting after every header or total row, and null for those header and total rows.
   */
  protected List rowNumbers = new ArrayList();
 
  public Report_26_3_TM() {
    super(UIManager.getStrings().get(1641).split("::"));
  }

  public Report_26_3_TM(String[] columnNames) {
    super(columnNames);
  }

  /**
   * Merges every Integer date header row across all columns so the date spans the full width.
   */
  protected void initializeTableCellSpanAttribute() {
    super.initializeTableCellSpanAttribute();

    if (getTableCellSpanAttribute() != null) {
      int[] columns = new int[getColumnCount()];
      for (int i = 0; i < getColumnCount(); i++)
        columns[i] = i;
      for (int i = 0; i < getFilteredDataList().size(); i++) {
        try {
          Object obj = getFilteredDataList().get(i);
          if (obj != null && (obj instanceof Integer))
            getTableCellSpanAttribute().combine(new int[] {i}, columns);
        } catch (IndexOutOfBoundsException ex) {
          break;
        }
      }
    }
  }

  public Comparator instanceTableComparator(int column) {
    return new Report26_3Comparator(this, this, column);
  }
  
  public List order(List list) {
    List filteredList = super.order(list);
    
    rowNumbers.clear();
    if (filteredList == null || filteredList.isEmpty() || containsLoadingRecord(list))
      return filteredList;
    // date starts at 0, so a first record dated 0 opens no header row, and its group never gets a
    // total because the final check needs date > 0.
    int date = 0;
    int datedRow = 0;
    double[] values = null;
    List newList = new ArrayList();
    for (int i = 0; i < filteredList.size(); i++) {
      Object obj = filteredList.get(i);
      if (obj == null || !(obj instanceof BReport26_3))
        continue;
      BReport26_3 report = (BReport26_3)obj;
      // Example: records dated A, A, B give [A, r1, r2, sum(r1,r2), B, r3], and B gets no total
      // because it has only one record. Entries that are not BReport26_3 are dropped here.
      if (date != report.date) {
        if (values != null && datedRow > 1)
          newList.add(values);
        datedRow = 0;
        // The total array takes its length from the first record of the date; later records whose
        // values array has another length are still listed but are not added to the sum.
        values = report.values != null ? new double[report.values.length] : null;
        date = report.date;
        newList.add(Integer.valueOf(date));
      }
      if (values != null && report.values != null && values.length == report.values.length) {
        for (int j = 0; j < values.length; j++)
          values[j] = values[j] + report.values[j];
      }
      newList.add(obj);
      datedRow++;
    }
    if (date > 0 && values != null && datedRow > 1)
      newList.add(values);
    filteredList = newList;

    // For the example above the row numbers come out as [null, 1, 2, null, null, 1].
    int rowNumber = 0;
    for (int i = 0; i < filteredList.size(); i++) {
      try {
        if (filteredList.get(i) instanceof BReport26_3)
          rowNumbers.add(Integer.valueOf(++rowNumber));
        else {
          rowNumber = 0;
          rowNumbers.add(null);
        }
      } catch (IndexOutOfBoundsException ex) {
        return filteredList;
      }
    }

    return filteredList;
  }

  public Object getValue(Object obj, int column) {
    if (obj == null)
      return null;
    if (obj instanceof ReportTitle)
      return obj;

    Object value = null;

    if (obj instanceof BReport26_3) {
      BReport26_3 report = (BReport26_3)obj;
      BCatalogDriver driver = getReportAdapter() != null ? getReportAdapter().getCatalogDriverById(report.catalogDriverId) : null;
      switch (column) {
        // Placeholder only; getValueAt replaces column 0 with the number from rowNumbers.
        case 0: value = 0; break;
        case 1: value = driver != null ? driver.fio : null; break;
      }
      // Columns from 2 on map to values[column - 2], so column 3 shows values[1]; columns past the
      // array stay null.
      if (column > 1 && report.values != null && column - 2 < report.values.length) {
        value = Double.valueOf(report.values[column - 2]);
      }
    } else
      if (obj instanceof double[]) {
        if (column > 1 && column - 2 < ((double[])obj).length)
          value = Double.valueOf(((double[])obj)[column - 2]);
      } else
        if (obj instanceof Integer)
          value = obj;
    
    return value;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    Object rowNumber = null;
    try {
      rowNumber = rowNumbers.get(rowIndex);
    } catch (IndexOutOfBoundsException ex) {
    }
    Object obj = null;
    try {
      obj = getFilteredDataList().get(rowIndex);
    } catch (IndexOutOfBoundsException ex) {
    }
    value = obj;

    if (obj != null && !(obj instanceof ReportTitle)) {
      if (obj instanceof BReport26_3) {

        value = getValue(obj, columnIndex);
        if (value != null) {
          switch (columnIndex) {
            case 0: value = rowNumber; break;
          }
          // Zero amounts are shown as blank cells rather than 0.00.
          if (columnIndex > 1) {
            value = (Double)value != 0 ? UIManager.twoDecimalFormat.format((Double)value) : null;
          }
        }

      } else
        if (obj instanceof double[]) {
          // Total rows leave column 0 blank and put the label string from UIManager in column 1.
          if (columnIndex == 0)
            value = null;
          else
            if (columnIndex == 1)
              value = UIManager.getStrings().get(255);
            else
              if (columnIndex > 1 && columnIndex - 2 < ((double[])obj).length)
                value = ((double[])obj)[columnIndex - 2] != 0 ? UIManager.twoDecimalFormat.format(((double[])obj)[columnIndex - 2]) : null;
        } else
          if (obj instanceof Integer)
            value = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)obj).intValue()));
    }

    // Null cells are returned as an empty string.
    return value != null ? value : "";
  }

  public int getCellBackgroundType(int row, int column) {
    try {
      Object rowObject = getFilteredDataList().get(row);
      // Only date header rows (Integer entries) get background type 1; every other row and any
      // out-of-range index get 0.
      if (rowObject == null || !(rowObject instanceof Integer))
        return 0;
      return 1;
    } catch (IndexOutOfBoundsException ex) {}
    
    return 0;
  }

}
