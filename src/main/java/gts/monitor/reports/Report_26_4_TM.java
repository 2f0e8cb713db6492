/*
 * Shows per-device report records with one grand-total row added at the end. order copies the base
 * ordering and, when there is more than one row, appends a double[] holding the column-wise sum of
 * every record's values. getValueAt treats the last row as that total unless the list has only one
 * row, and numbers record rows by their position. Columns 1 to 8 hold device, company and vehicle
 * details looked up through the report adapter, and columns from 9 on hold two-decimal values. The
 * total row has columns 1 to 7 merged so its label spans them.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport26_4;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_26_4_TM extends ReportTM {

  public Report_26_4_TM() {
    super(UIManager.getStrings().get(1642).split("::"));
  }

  public Report_26_4_TM(String[] columnNames) {
    super(columnNames);
  }

  protected void initializeTableCellSpanAttribute() {
    super.initializeTableCellSpanAttribute();

    // The span is set only when more than one row exists, which matches order appending a total
    // only in that case.
    if (getRowCount() > 1) {
      try {
        Object obj = getFilteredDataList().get(getFilteredDataList().size()-1);
        if (obj != null && (obj instanceof double[]))
          getTableCellSpanAttribute().combine(new int[] {getFilteredDataList().size()-1}, new int[] {1, 2, 3, 4, 5, 6, 7});
      } catch (IndexOutOfBoundsException ex) {}
    }
  }
  
  public List order(List list) {
    List filteredList = new ArrayList();
    // The rows are copied into a new list so that appending the total does not change the list
    // that super.order returned.
    filteredList.addAll(super.order(list));
    if (filteredList.size() > 1) {
      double[] values = null;
      for (Object obj : filteredList) {
        if (obj == null || !(obj instanceof BReport26_4))
          continue;
        BReport26_4 report = (BReport26_4)obj;
        if (report.values == null)
          continue;
        // The first record that has values fixes the length of the total; records whose values
        // differ in length are left out of the sum.
        if (values == null)
          values = new double[report.values.length];
        if (values.length != report.values.length)
          continue;
        for (int i=0; i<values.length; i++)
          values[i] += report.values[i];
      }
      // The total is appended even if no record had values; the last row is then null and
      // getValueAt shows it as empty cells.
      filteredList.add(values);
    }
    
    return filteredList;
  }

  public Object getValue(Object obj, int column) {
    if (obj == null)
      return null;
    if (obj instanceof ReportTitle)
      return obj;

    Object value = null;

    if (obj instanceof BReport26_4) {
      BReport26_4 report = (BReport26_4)obj;
      switch (column) {
        case 0:
          // Placeholder only; getValueAt puts rowIndex + 1 here.
          value = 0;
          break;
        case 1:
          BDeviceGroup deviceGroup = null;
          try {
            // If the lookup throws NumberFormatException, the group cell is left blank instead of
            // failing the whole row.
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
          // Company and department are filled only when the device info has its company flag and
          // company details set; otherwise the cell is blank.
          BDeviceInfo deviceCompanyInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          BCatalogCompany company = deviceCompanyInfo != null && deviceCompanyInfo.company && deviceCompanyInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyById(deviceCompanyInfo.deviceCompanyInfo.catalogCompanyId) : null;
          value = company != null ? company.name : "";
          break;
        case 4:
          deviceCompanyInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          BCatalogCompanyDepartment department = deviceCompanyInfo != null && deviceCompanyInfo.company && deviceCompanyInfo.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyDepartmentById(deviceCompanyInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
          value = department != null ? department.name : "";
          break;
        case 5:
          BDeviceInfo deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          // Vehicle columns 5 to 8 likewise need the info's auto flag and vehicle details. Device
          // info is requested with 0 as its second argument rather than a record date.
          BCatalogVehicleGroup vehicleGroup = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceAutoInfo.deviceAutoInfo.catalogVehicleId) : null;
          value = vehicleGroup != null ? vehicleGroup.name : "";
          break;
        case 6:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          BCatalogVehicle vehicle = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleById(deviceAutoInfo.deviceAutoInfo.catalogVehicleId) : null;
          value = vehicle != null ? vehicle.name : "";
          break;
        case 7:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          value = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null ? deviceAutoInfo.deviceAutoInfo.autoGovNumber : "";
          break;
        case 8:
          deviceAutoInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
          value = deviceAutoInfo != null && deviceAutoInfo.auto && deviceAutoInfo.deviceAutoInfo != null ? deviceAutoInfo.deviceAutoInfo.autoSerialNumber : "";
          break;
      }
      // Columns from 9 on map to values[column - 9], so column 10 shows values[1].
      if (column > 8 && report.values != null && column - 9 < report.values.length) {
        value = report.values[column - 9];
      }
    } else
      if (obj instanceof double[]) {
        if (column > 8 && column - 9 < ((double[])obj).length)
          value = ((double[])obj)[column - 9];
      }
    
    return value;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object obj = null;
    try {
      obj = getFilteredDataList().get(rowIndex);
    } catch (IndexOutOfBoundsException ex) {
    }

    if (obj == null || obj instanceof ReportTitle)
      return obj != null ? obj : "";

    Object value = obj;
    // Every row except the last is read as a record row. A one-row list has no total, so its only
    // row is treated as a record too.
    if (rowIndex < getFilteredDataList().size()-1 || getFilteredDataList().size() == 1) {

      value = getValue(obj, columnIndex);
      if (value != null) {
        switch (columnIndex) {
          // Row numbers are the list position plus one, so any title rows before a record also
          // advance the number.
          case 0: value = rowIndex + 1; break;
        }
      }
      if (columnIndex > 8 && value != null) {
        // Zero amounts are shown as blank cells rather than 0.00.
        value = (Double)value != 0 ? UIManager.twoDecimalFormat.format((Double)value) : null;
      }

    } else
      if (obj instanceof double[]) {
        // The total row leaves column 0 blank and shows the label string from UIManager in column
        // 1.
        if (columnIndex == 0)
          value = null;
        else
          if (columnIndex == 1)
            value = UIManager.getStrings().get(255);
          else
            if (columnIndex > 8 && columnIndex - 9 < ((double[])obj).length)
              value = ((double[])obj)[columnIndex - 9] != 0 ? UIManager.twoDecimalFormat.format(((double[])obj)[columnIndex - 9]) : null;
      }

    // Null cells are returned as an empty string.
    return value != null ? value : "";
  }

}
