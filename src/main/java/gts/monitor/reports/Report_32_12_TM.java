/*
 * Table model for a report of BReport32_12 records, one per zone and device group, with a single
 * totals row at the end. order() copies the superclass-sorted list and, when it holds more than
 * one entry, appends an Object[] with the summed events count and calculated values. getValue maps
 * a record and column to a raw typed value. getValueAt treats every row but the last as a record
 * and the last as the totals row, unless the list has one row. initializeTableCellSpanAttribute
 * merges columns 0–3 of that last row so the label spans them.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport32_12;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Report_32_12_TM extends ReportTM
{
  /**
   * Конструктор
   */
  public Report_32_12_TM()
  {
    super(UIManager.getStrings().get(new Integer(2214)).split("::"));
  }

  /**
   * Конструктор
   * @param columnNames Имена колонок таблицы
   */
  public Report_32_12_TM(String[] columnNames)
  {
    super(columnNames);
  }

  /**
   * Устанавливает параметры объединения ячеек (rowSpan и columnSpan)
   */
  protected void initializeTableCellSpanAttribute()
  {
    super.initializeTableCellSpanAttribute();
    // Columns 0–3 are the label and name columns, which are null in the totals array.
    int[] summary_row_spans = new int[] {0,1,2,3};
    // Mirrors order(), which adds totals only when there is more than one entry.
    if (getRowCount() > 1)
      try
      {
        // Only the last entry can be the totals row, so only it is checked.
        Object obj = getFilteredDataList().get(getFilteredDataList().size()-1);
        if (obj != null && obj instanceof Object[]) // итоговая строка
          getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size()-1},summary_row_spans);
      }
      catch (IndexOutOfBoundsException ex) {}
  }

  public List order(List list)
  {
    // Copied into a new list so that appending the totals row leaves the list returned by
    // super.order untouched.
    List res_list = new ArrayList();
    res_list.addAll(super.order(list));
    // With one or no entries, no totals row is added. For example, two records with 3 and 4 events
    // get a totals row whose column 4 is 7.
    if (res_list.size() > 1) // есть итоги
    {
      int summary_eventsCount = 0;
      int summary_calcValue_pc = 0;
      double summary_calcValue_gr = 0;
      double summary_calcValue_kg = 0;
      double summary_calcValue_tn = 0;
      double summary_calcValue_sm_cub = 0;
      double summary_calcValue_dm_cub = 0;
      double summary_calcValue_mt_cub = 0;
      for (Iterator iter = res_list.iterator(); iter.hasNext();)
      {
        Object record = iter.next();
        // Each sum has its own try. For anything but a BReport32_12, getValue gives null and
        // unboxing throws, so that entry adds nothing.
        try { summary_eventsCount += ((Integer)getValue(record,4)).intValue(); } catch (Exception ex) {}
        try { summary_calcValue_pc += ((Integer)getValue(record,7)).intValue(); } catch (Exception ex) {}
        try { summary_calcValue_gr += ((Double)getValue(record,8)).doubleValue(); } catch (Exception ex) {}
        try { summary_calcValue_kg += ((Double)getValue(record,9)).doubleValue(); } catch (Exception ex) {}
        try { summary_calcValue_tn += ((Double)getValue(record,10)).doubleValue(); } catch (Exception ex) {}
        try { summary_calcValue_sm_cub += ((Double)getValue(record,11)).doubleValue(); } catch (Exception ex) {}
        try { summary_calcValue_dm_cub += ((Double)getValue(record,12)).doubleValue(); } catch (Exception ex) {}
        try { summary_calcValue_mt_cub += ((Double)getValue(record,13)).doubleValue(); } catch (Exception ex) {}
      }
      // 14 entries, indices 0–13, in the same order as the getValue columns, so getValueAt can
      // index the array by column.
      res_list.add(new Object[] // совпадает с колонками таблицы
      {
        null, // row number
        null, // имя профиля
        null, // имя геозоны
        null, // для Группа устройств
        new Integer(summary_eventsCount),
        null, // Длительность (AVG)
        null, // Длительность (MAX)
        new Integer(summary_calcValue_pc),
        new Double(summary_calcValue_gr),
        new Double(summary_calcValue_kg),
        new Double(summary_calcValue_tn),
        new Double(summary_calcValue_sm_cub),
        new Double(summary_calcValue_dm_cub),
        new Double(summary_calcValue_mt_cub)
      });
    }
    return res_list;
  }

  /**
   * Возвращает значение ячейки таблицы с заданными параметрами
   * @param obj Данные строки, соответсвующей обрабатываемой ячейке
   * @param column Номер столбца обрабатываемой ячейки
   * @return Объект-значение ячейки
   */
  public Object getValue(Object obj,int column)
  {
    // Returns raw typed values, with "" for missing lookups. A SummaryRow is returned as is, and
    // other objects or unlisted columns give null.
    if (obj != null)
    {
      if (obj instanceof SummaryRow) // итоговая строка
        return obj;
      else // запись
      {
        Object res_obj = null;
        if (obj instanceof BReport32_12)
        {
          BReport32_12 report = (BReport32_12)obj;
          switch (column)
          {
            case 0 : // номер строки
              // A non-null placeholder; getValueAt replaces it with rowIndex+1.
              res_obj = new Integer(0);
              break;
            case 1 : // имя профиля
              BZone zone = (getReportAdapter() != null) ? getReportAdapter().getZoneById(report.zoneId) : null;
              BZonesProfile profile = (zone != null) ? ((getReportAdapter() != null) ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null) : null;
              res_obj = (profile != null) ? profile.name : "";
              break;
            case 2 : // имя геозоны
              zone = (getReportAdapter() != null) ? getReportAdapter().getZoneById(report.zoneId) : null;
              res_obj = (zone != null) ? zone.name : "";
              break;
            case 3 : // Группа устройств
              // The group is looked up directly from the record's deviceGroupId, not through a
              // device.
              BDeviceGroup group = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
              res_obj = (group != null) ? group.name : "";
              break;
            case 4 : // Количество событий
              res_obj =  new Integer(report.eventsCount);
              break;
            case 5 : // Длительность (AVG)
              res_obj = new Integer(report.durationAvg);
              break;
            case 6 : // Длительность (MAX)
              res_obj = new Integer(report.durationMax);
              break;
            case 7 : // Итого - данные 4
              res_obj = new Integer(report.calcValue_pc);
              break;
            case 8 : // Итого - данные 1
              res_obj = new Double(report.calcValue_gr);
              break;
            case 9 : // Итого - данные 2
              res_obj = new Double(report.calcValue_kg);
              break;
            case 10 : // Итого - данные 3
              res_obj = new Double(report.calcValue_tn);
              break;
            case 11 : // Итого - данные 5
              res_obj = new Double(report.calcValue_sm_cub);
              break;
            case 12 : // Итого - данные 6
              res_obj = new Double(report.calcValue_dm_cub);
              break;
            case 13 : // Итого - данные 7
              res_obj = new Double(report.calcValue_mt_cub);
              break;
            default :
          }
        }
        return res_obj;
      }
    }
    else
      return null;
  }

  /**
  * Получение отображаемого значения ячейки таблицы
  * @param rowIndex Номер обрабатываемой строки
  * @param columnIndex Номер обрабатываемой колонки
  * @return Объект-значение ячейки
  */
  public Object getValueAt(int rowIndex,int columnIndex)
  {
    Object data = null;
    try
    {
      data = getFilteredDataList().get(rowIndex);
    }
    catch (IndexOutOfBoundsException ex) {}
    if (data != null && !(data instanceof SummaryRow))
    {
      // Every row but the last is a record, as is the only row of a one-entry list, which has no
      // totals. For example, with size 3, rows 0 and 1 are records and row 2 is the totals row.
      if (rowIndex < getFilteredDataList().size()-1 || getFilteredDataList().size() == 1)
      {
        Object value = getValue(data,columnIndex);
        if (value != null)
          switch (columnIndex)
          {
            case 0 : // Row number
              // Numbering is continuous from 1, since this report has no header rows.
              value = new Integer(rowIndex+1);
              break;
            case 4 : // Количество событий
            case 7 : // Итого - данные 4
              // Zero counts are shown blank.
              value = ((Integer)value).intValue() != 0 ? value : null;
              break;
            case 5 : // Длительность (AVG)
            case 6 : // Длительность (MAX)
              // Durations are Integer values rendered with the report's configured time format.
              value = CommonUtils.formatDuration(((Integer)value).intValue(),UIManager.getReportFormatTime());
              break;
            case 8 : // Итого - данные 1
            case 9 : // Итого - данные 2
            case 10 : // Итого - данные 3
            case 11 : // Итого - данные 5
            case 12 : // Итого - данные 6
            case 13 : // Итого - данные 7
              // Nonzero values are shown with two decimals; 0.0 is blank.
              value = ((Double)value).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double)value) : null; // Double
              break;
            default :
          }
        return value != null ? value : "";
      }
      else // итоги
      {
        // If the last entry is not an array, it is returned as is at the end of this branch.
        if (data instanceof Object[])
        {
          data = ((Object[])data)[columnIndex];
          switch (columnIndex)
          {
            case 0 : // Итого
              // Column 0 carries the label, merged across columns 0–3.
              data = UIManager.getStrings().get(255); // "Итого" - строка
              break;
            case 4 : // Количество событий
            case 7 : // Итого - данные 4
              data = ((Integer)data).intValue() != 0 ? data : null;
              break;
            case 8 : // Итого - данные 1
            case 9 : // Итого - данные 2
            case 10 : // Итого - данные 3
            case 11 : // Итого - данные 5
            case 12 : // Итого - данные 6
            case 13 : // Итого - данные 7
              data = ((Double)data).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double)data) : null;
              break;
            // Columns without a sum (1–3, 5 and 6) are shown blank.
            default : data = null; break;
          }
        }
        return data != null ? data : ""; // String
      }
    }
    // Reached for rows past the end of the list, giving "", and for a SummaryRow, which is
    // returned as is.
    return data != null ? data : "";
  }
}
