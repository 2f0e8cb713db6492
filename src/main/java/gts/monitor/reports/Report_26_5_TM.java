/*
 * Groups per-device report records by date and adds subtotals. order rebuilds the row list with an
 * Integer date header before each date group, adds a summed double[] total row after any group of
 * two or more records, and fills rowNumbers in step. getValueAt reads both lists by the same row
 * index, so order must run before any cell is read. Header rows span all columns and get
 * background type 1, while total rows span columns 1 to 7. Record rows show device, company and
 * vehicle details as of the record's date in columns 1 to 8, and two-decimal values from column 9
 * on.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport26_5;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_26_5_TM extends ReportTM {
 
  /**
   * Runs parallel to the list that order returns: a 1-based number for each record row, restarting
   * after every header or total row, and null for those header and total rows.
   */
  protected List rowNumbers = new ArrayList();
 
  public Report_26_5_TM() {
    super(UIManager.getStrings().get(1642).split("::"));
  }

  public Report_26_5_TM(String[] columnNames) {
    super(columnNames);
  }

  /**
   * Spans are set by row type: date headers span every column, and total rows span columns 1 to 7
   * so the label in column 1 fills them.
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
          if (obj != null) {
            if (obj instanceof Integer)
              getTableCellSpanAttribute().combine(new int[] {i}, columns);
            else
              if (obj instanceof double[])
                getTableCellSpanAttribute().combine(new int[] {i}, new int[] {1, 2, 3, 4, 5, 6, 7});
          }
        } catch (IndexOutOfBoundsException ex) {
          break;
        }
      }
    }
  }

  public Comparator instanceTableComparator(int column) {
    return new Report265Comparator(this, this, column);
  }
  
  public List order(List list) {
    List filteredList = super.order(list);
    
    rowNumbers.clear();
    if (filteredList == null || filteredList.isEmpty() || containsLoadingRecord(list))
      return filteredList;
    // date starts at 0, so a first record dated 0 opens no header, and its group never gets a
    // total because the final check needs date > 0.
    int date = 0;
    int datedRow = 0;
    double[] values = null;
    List newList = new ArrayList();
    for (int i = 0; i < filteredList.size(); i++) {
      Object obj = filteredList.get(i);
      if (obj == null || !(obj instanceof BReport26_5))
        continue;
      BReport26_5 report = (BReport26_5)obj;
      // Example: records dated A, A, B become [A, r1, r2, sum(r1,r2), B, r3] with rowNumbers
      // [null, 1, 2, null, null, 1]; B has only one record, so it gets no total. Entries that are
      // not BReport26_5 are dropped.
      if (date != report.date) {
        if (values != null && datedRow > 1)
          newList.add(values);
        datedRow = 0;
        // The group total takes its length from the first record of the date; records with a
        // values array of another length are listed but not added in.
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

    // Numbering restarts at 1 after each header or total row.
    int rowNumber = 0;
    for (int i = 0; i < filteredList.size(); i++) {
      try {
        if (filteredList.get(i) instanceof BReport26_5)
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

    if (obj instanceof BReport26_5) {
      BReport26_5 report = (BReport26_5)obj;
      switch (column) {
        case 0:
          // Placeholder only; getValueAt shows the rowNumbers entry here.
          value = 0;
          break;
        case 1:
          BDeviceGroup deviceGroup = null;
          try {
            // If the group lookup throws NumberFormatException, the cell is left blank.
            deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
          } catch (NumberFormatException ex) {
          }
          value = deviceGroup != null ? deviceGroup.name : "";
          break;
        case 2:
          BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;
          value = device != null ? device.name : null;
          break;
        case 3:
          // Device info is fetched for the record's own date, so the company and vehicle details
          // follow that date. The company flag and company details must be set, or the cell is
          // blank.
          BDeviceInfo deviceCompanyInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          BCatalogCompany company = deviceCompanyInfo != null && deviceCompanyInfo.company && deviceCompanyInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyById(deviceCompanyInfo.deviceCompanyInfo.catalogCompanyId) : null;
          value = company != null ? company.name : "";
          break;
        case 4:
          deviceCompanyInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          BCatalogCompanyDepartment department = deviceCompanyInfo != null && deviceCompanyInfo.company && deviceCompanyInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyDepartmentById(deviceCompanyInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
          value = department != null ? department.name : "";
          break;
        case 5:
          // Vehicle columns 5 to 8 need the info's auto flag and vehicle details; without them
          // they show an empty string.
          BDeviceInfo deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          BCatalogVehicleGroup vehicleGroup = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceAutoInfo.deviceAutoInfo.catalogVehicleId) : null;
          value = vehicleGroup != null ? vehicleGroup.name : "";
          break;
        case 6:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          BCatalogVehicle vehicle = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleById(deviceAutoInfo.deviceAutoInfo.catalogVehicleId) : null;
          value = vehicle != null ? vehicle.name : "";
          break;
        case 7:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          value = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null ? deviceAutoInfo.deviceAutoInfo.autoGovNumber : "";
          break;
        case 8:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, report.date) : null;
          value = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null ? deviceAutoInfo.deviceAutoInfo.autoSerialNumber : "";
          break;
      }
      // Columns from 9 on map to values[column - 9], so column 9 shows values[0].
      if (column > 8 && report.values != null && column - 9 < report.values.length) {
        value = report.values[column - 9];
      }
    } else
      if (obj instanceof double[]) {
        if (column > 8 && column - 9 < ((double[])obj).length)
          value = ((double[])obj)[column - 9];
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
      if (obj instanceof BReport26_5) {

        // Column 2 gives null when the device is unknown, and that cell ends up as an empty
        // string.
        value = getValue(obj, columnIndex);
        if (value != null) {
          switch (columnIndex) {
            case 0: value = rowNumber; break;
          }
          // Zero amounts are shown as blank cells rather than 0.00.
          if (columnIndex > 8) {
            value = (Double)value != 0 ? UIManager.twoDecimalFormat.format((Double)value) : null;
          }
        }

      } else
        if (obj instanceof double[]) {
          // Total rows leave column 0 blank and show the label string from UIManager in column 1.
          if (columnIndex == 0)
            value = null;
          else
            if (columnIndex == 1)
              value = UIManager.getStrings().get(255);
            else
              if (columnIndex > 8 && columnIndex - 9 < ((double[])obj).length)
                value = ((double[])obj)[columnIndex - 9] != 0 ? UIManager.twoDecimalFormat.format(((double[])obj)[columnIndex - 9]) : null;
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
      // Only date header rows get background type 1; every other row and any out-of-range index
      // get 0.
      if (rowObject == null || !(rowObject instanceof Integer))
        return 0;
      return 1;
    } catch (IndexOutOfBoundsException ex) {}
    
    return 0;
  }

}
