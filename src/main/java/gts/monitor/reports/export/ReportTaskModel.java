/*
 * Table model for ReportTask rows: getValueAt takes the row from the filtered list, and getValue
 * maps columns 1 to 6 to name, report name, device count, export type, enabled text and setting
 * name. Column 0 numbers rows from 1, and null values show as empty strings.
 */
package gts.monitor.reports.export;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.report.ReportTask;

import java.util.List;

class ReportTaskModel extends GTableModel {
  final ReportTaskPanel panel;

  public ReportTaskModel(ReportTaskPanel panel, String columnNames[], List dataList) {
    this.panel = panel;
    super(columnNames, dataList);
  }

  @Override
  public Object getValue(Object row, int columnIndex) {
    Object obj = null;
    if (row != null && row instanceof ReportTask) {
      ReportTask rt = (ReportTask)row;
      switch (columnIndex){
        case 1:
          obj = rt.name;
          break;
        case 2:
          obj = rt.getReportName();
          break;
        case 3:
          if (rt.deviceIds != null) {
            // A non-empty device array shows its length, an empty one shows UI string 143, and a
            // null array leaves the cell empty.
            obj = rt.deviceIds.length > 0 ? Integer.valueOf(rt.deviceIds.length) : UIManager.getStrings().get(143);
          }
          break;
        case 4:
          obj = rt.getExportTypeName();
          break;
        case 5:
          obj = rt.enable ? UIManager.getStrings().get(212) : UIManager.getStrings().get(213);
          break;
        case 6:
          obj = rt.getTaskSettingName();
          break;
      }
    }
    return obj;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object obj = null;
    try {
      obj = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    }
    catch (IndexOutOfBoundsException ex) {}
    switch (columnIndex) {
      case 0:
        obj = rowIndex + 1;
        break;
    }
    return obj == null ? "" : obj;
  }
}
