/*
 * Table model for a report of BReport32_11 records grouped by date, with a header row for each
 * date and a totals row for each group of more than one record. order() sorts through the
 * superclass, then rebuilds the list. It inserts an Integer date before each run of same-date
 * records and an Object[] of sums after runs longer than one, and fills rowNumbers in step with
 * that list. getValue turns a record and column into a raw typed value, resolving names through
 * the report adapter. getValueAt formats that value for display according to the row's type.
 * initializeTableCellSpanAttribute merges header rows across all columns and totals rows across
 * columns 0–10. getValueAt reads rowNumbers by the same index it uses for getFilteredDataList, so
 * the numbers line up only when the filtered list is the one the latest order() call produced.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport32_11;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_11_TM extends ReportTM
{
  /**
   * Runs parallel to the list returned by order(): an Integer numbered from 1 within each date
   * group for record rows, null for header and totals rows. Cleared on every order() call and left
   * empty when that call does no grouping.
   */
  protected List rowNumbers = new ArrayList();

  /**
   * Конструктор
   */
  public Report_32_11_TM()
  {
    super(UIManager.getStrings().get(new Integer(2213)).split("::"));
  }

  /**
   * Конструктор
   * @param columnNames Имена колонок таблицы
   */
  public Report_32_11_TM(String[] columnNames)
  {
    super(columnNames);
  }

  /**
   * Устанавливает параметры объединения ячеек (rowSpan и columnSpan)
   */
  protected void initializeTableCellSpanAttribute()
  {
    super.initializeTableCellSpanAttribute();
    // Indices 0..getColumnCount()-1, used to merge a date header row into one cell spanning the
    // whole table width.
    int[] all_rows = new int[getColumnCount()];
    for (int i = 0; i < getColumnCount(); i++)
      all_rows[i] = i;
    // Columns 0–10 are null in a totals array, so merging them lets the label in column 0 span
    // them, while columns 11 onward stay separate for the sums.
    int[] summary_row_spans = new int[] {0,1,2,3,4,5,6,7,8,9,10};
    for (int i = 0; i < getFilteredDataList().size(); i++)
    {
      try
      {
        Object obj = getFilteredDataList().get(i);
        if (obj != null)
        {
          // Integer entries are the date headers that order() inserts; Object[] entries are its
          // totals rows.
          if (obj instanceof Integer) // заголовок
          {
            getTableCellSpanAttribute().combine(new int[]{i},all_rows); // объединяем ячейки в строке
          }
          else if (obj instanceof Object[]) // итоговая строка
          {
            getTableCellSpanAttribute().combine(new int[]{i},summary_row_spans); // объединяем ячейки в строке
          }
        }
      }
      catch (IndexOutOfBoundsException ex) { break; }
    }
  }

  /**
   * Создаёт компаратор сортировки.
   * @param col Номер колонки, по которой происходит сортировка
   * @return Компаратор сортировки.
   */
  public Comparator instanceTableComparator(int col)
  {
    // The table model is passed twice, presumably in two different roles of the comparator,
    // together with the column to sort by.
    return new TableRowComparator(this,this,col);
  }

  /**
   * Сортировка списка в соответствии с текущей(заданной) сортировкой таблицы.
   * @param list Сортируемый список
   * @return Новый список, сортированный по правилу
   */
  public List order(List list)
  {
    // The grouping below works on runs of consecutive records with equal date, so it depends on
    // this sort having placed equal dates next to each other.
    List res_list = super.order(list);
    rowNumbers.clear();
    // итоги и заголовки дней
    if (res_list != null && !res_list.isEmpty() && !containsLoadingRecord(list))
    {
      // A new list is built rather than inserting into res_list; entries that are not BReport32_11
      // are never added to it and so are dropped.
      List data_list = new ArrayList();
      // Starts at 0, so the first record with a nonzero date always opens a header.
      int current_date = 0;
      int data_count = 0;
      int summary_eventsCount = 0;
      int summary_calcValue_pc = 0;
      double summary_calcValue_gr = 0;
      double summary_calcValue_kg = 0;
      double summary_calcValue_tn = 0;
      double summary_calcValue_sm_cub = 0;
      double summary_calcValue_dm_cub = 0;
      double summary_calcValue_mt_cub = 0;
      for (int i = 0; i < res_list.size(); i++)
      {
        Object record = res_list.get(i);
        if (record != null && record instanceof BReport32_11)
        {
          BReport32_11 report = (BReport32_11)record;
          // On a date change, the previous group is flushed first. It gets a totals row only if it
          // held more than one record, because a single record's totals would equal the record
          // itself. The counters are then reset and the new date header is appended. For example,
          // dates 5,5,7 produce [5, r1, r2, totals, 7, r3], with no totals row after date 7.
          if (current_date != report.date)
          {
            if (data_count > 1)
              data_list.add(new Object[] {null, // для row number
                                          null, // Название профиля геозон
                                          null, // Название геозоны
                                          null, // Группа устройств
                                          null, // Устройство
                                          null, // Компания
                                          null, // Отдел компании
                                          null, // Группа ТС
                                          null, // Наименование ТС
                                          null, // Гос. номер
                                          null, // Серийный номер датчика
                                          new Integer(summary_eventsCount),
                                          null, // средн длительность
                                          null, // макс длительность
                                          null, // значение ТС, pc
                                          null, // значение ТС, gr
                                          null, // значение ТС, kg
                                          null, // значение ТС, tn
                                          null, // значение ТС, sm_cub
                                          null, // значение ТС, dm_cub
                                          null, // значение ТС, mt_cub
                                          new Integer(summary_calcValue_pc),
                                          new Double(summary_calcValue_gr),
                                          new Double(summary_calcValue_kg),
                                          new Double(summary_calcValue_tn),
                                          new Double(summary_calcValue_sm_cub),
                                          new Double(summary_calcValue_dm_cub),
                                          new Double(summary_calcValue_mt_cub)});
            // Reset after the flush so the sums of the next group start from zero.
            data_count = 0;
            summary_eventsCount = 0;
            summary_calcValue_pc = 0;
            summary_calcValue_gr = 0;
            summary_calcValue_kg = 0;
            summary_calcValue_tn = 0;
            summary_calcValue_sm_cub = 0;
            summary_calcValue_dm_cub = 0;
            summary_calcValue_mt_cub = 0;
            current_date = report.date;
            data_list.add(new Integer(current_date));
          }
          // считаем итоги
          try { summary_eventsCount += ((Integer)getValue(record,11)).intValue(); } catch (Exception ex) {}
          // As with the events count above, each sum has its own try, so a null or differently
          // typed value skips only that column's addition. For records, columns 11 and 21–27
          // always yield Integer or Double.
          try { summary_calcValue_pc += ((Integer)getValue(record,21)).intValue(); } catch (Exception ex) {}
          try { summary_calcValue_gr += ((Double)getValue(record,22)).doubleValue(); } catch (Exception ex) {}
          try { summary_calcValue_kg += ((Double)getValue(record,23)).doubleValue(); } catch (Exception ex) {}
          try { summary_calcValue_tn += ((Double)getValue(record,24)).doubleValue(); } catch (Exception ex) {}
          try { summary_calcValue_sm_cub += ((Double)getValue(record,25)).doubleValue(); } catch (Exception ex) {}
          try { summary_calcValue_dm_cub += ((Double)getValue(record,26)).doubleValue(); } catch (Exception ex) {}
          try { summary_calcValue_mt_cub += ((Double)getValue(record,27)).doubleValue(); } catch (Exception ex) {}
          // The record follows its header; data_count counts the records of the current group, and
          // the totals rule uses it.
          data_list.add(record);
          data_count++;
        }
      }
      // добавление последней строки групп
      if (current_date > 0 && data_count > 1)
        data_list.add(new Object[] {null, // для row number
                                    null, // Название профиля геозон
                                    null, // Название геозоны
                                    null, // Группа устройств
                                    null, // Устройство
                                    null, // Компания
                                    null, // Отдел компании
                                    null, // Группа ТС
                                    null, // Наименование ТС
                                    null, // Гос. номер
                                    null, // Серийный номер датчика
                                    new Integer(summary_eventsCount),
                                    null, // средн длительность
                                    null, // макс длительность
                                    null, // значение ТС, pc
                                    null, // значение ТС, gr
                                    null, // значение ТС, kg
                                    null, // значение ТС, tn
                                    null, // значение ТС, sm_cub
                                    null, // значение ТС, dm_cub
                                    null, // значение ТС, mt_cub
                                    new Integer(summary_calcValue_pc),
                                    new Double(summary_calcValue_gr),
                                    new Double(summary_calcValue_kg),
                                    new Double(summary_calcValue_tn),
                                    new Double(summary_calcValue_sm_cub),
                                    new Double(summary_calcValue_dm_cub),
                                    new Double(summary_calcValue_mt_cub)});
      // The loop flushes totals only on a date change, so the last group's totals are appended
      // just above. current_date > 0 there means at least one record with a nonzero date was seen.
      res_list = data_list;

      // нумерация записей
      data_count = 0;
      // The counter restarts whenever a non-record row is met, so numbering begins again at 1
      // after each header. For example, [hdr, r, r, tot, hdr, r] gives [null, 1, 2, null, null,
      // 1].
      for (int i = 0; i < res_list.size(); i++)
        try
        {
          Object record = res_list.get(i);
          if (record instanceof BReport32_11)
            rowNumbers.add(new Integer(++data_count));
          else
          {
            data_count = 0; // сброс счетчика
            rowNumbers.add(null);
          }
        }
        catch (IndexOutOfBoundsException ex) { break; }
    }
    // When the sorted list is null or empty, or the input holds a loading record, the superclass
    // result is returned unchanged and rowNumbers stays empty.
    return res_list;
  }

  private BDevice getDevice(BReport32_11 report)
  {
    // Gives null when no report adapter is set; the callers then show "".
    return (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
  }

  /**
   * Возвращает значение ячейки таблицы с заданными параметрами
   * @param obj Данные строки, соответсвующей обрабатываемой ячейке
   * @param column Номер столбца обрабатываемой ячейки
   * @return Объект-значение ячейки
   */
  public Object getValue(Object obj,int column)
  {
    // Returns raw typed values: Integer or Double for numbers and String for names. Every lookup
    // falls back to "" when the adapter or the looked-up object is missing. A SummaryRow is
    // returned as is, and any other object or an unlisted column gives null.
    if (obj != null)
    {
      if (obj instanceof SummaryRow) // итоговая строка
        return obj;
      else // запись
      {
        Object res_obj = null;
        if (obj instanceof BReport32_11)
        {
          BReport32_11 report = (BReport32_11)obj;
          switch (column)
          {
            case 0 : // Row number
              // A placeholder that only has to be non-null. getValueAt replaces it with the
              // group-relative number from rowNumbers.
              res_obj = new Integer(0);
              break;
            case 1 : // Название профиля геозон
              // The profile is reached in two steps: the zone by report.zoneId, then the profile
              // by that zone's zonesProfileId.
              BZone zone = (getReportAdapter() != null) ? getReportAdapter().getZoneById(report.zoneId) : null;
              BZonesProfile profile = (zone != null) ? ((getReportAdapter() != null) ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null) : null;
              res_obj = (profile != null) ? profile.name : "";
              break;
            case 2 : // Название геозоны
              zone = (getReportAdapter() != null) ? getReportAdapter().getZoneById(report.zoneId) : null;
              res_obj = (zone != null) ? zone.name : "";
              break;
            case 3 : // Группа устройств
              BDevice device = getDevice(report);
              BDeviceGroup group = (device != null) ? ((getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null) : null;
              res_obj = (group != null) ? group.name : "";
              break;
            case 4 : // Устройство
              device = getDevice(report);
              res_obj = (device != null) ? device.name : "";
              break;
            case 5 : // Компания
              // Company and department are shown only when the device info has its company flag
              // set and carries deviceCompanyInfo.
              BDeviceInfo device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              BCatalogCompany company = (device_info != null && device_info.company && device_info.deviceCompanyInfo != null) ? ((getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyById(device_info.deviceCompanyInfo.catalogCompanyId) : null) : null;
              res_obj = (company != null) ? company.name : "";
              break;
            case 6 : // Отдел компании
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              BCatalogCompanyDepartment department = (device_info != null && device_info.company && device_info.deviceCompanyInfo != null) ? ((getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyDepartmentById(device_info.deviceCompanyInfo.catalogCompanyDepartmentId) : null) : null;
              res_obj = (department != null) ? department.name : "";
              break;
            case 7 : // Группа ТС
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              // The vehicle columns (7–10 and 14–20) require the auto flag and deviceAutoInfo;
              // otherwise they hold "".
              BCatalogVehicleGroup vehicleroup = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? ((getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(device_info.deviceAutoInfo.catalogVehicleId) : null) : null;
              res_obj = (vehicleroup != null) ? vehicleroup.name : "";
              break;
            case 8 : // Наименование ТС
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              BCatalogVehicle vehicle = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? ((getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleById(device_info.deviceAutoInfo.catalogVehicleId) : null) : null;
              res_obj = (vehicle != null) ? vehicle.name : "";
              break;
            case 9 : // Гос. номер
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? device_info.deviceAutoInfo.autoGovNumber : "";
              break;
            case 10 : // Серийный номер датчика
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? device_info.deviceAutoInfo.autoSerialNumber : "";
              break;
            case 11 : // Количество событий
              res_obj = new Integer(report.eventsCount);
              break;
            case 12 : // Cредняя длительность
              res_obj = new Integer(report.durationAvg);
              break;
            case 13 : // Максимальная длительность
              res_obj = new Integer(report.durationMax);
              break;
            case 14 : // значение ТС, pc
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              // Columns 14–20 are Integer or Double only for auto devices and the String ""
              // otherwise. This is why getValueAt checks the type before casting these columns.
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Integer(device_info.deviceAutoInfo.autoCalcValue_pc) : "";
              break;
            case 15 : // значение ТС, gr
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_gr) : "";
              break;
            case 16 : // значение ТС, kg
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_kg) : "";
              break;
            case 17 : // значение ТС, tn
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_tn) : "";
              break;
            case 18 : // значение ТС, sm_cub
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_sm_cub) : "";
              break;
            case 19 : // значение ТС, dm_cub
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_dm_cub) : "";
              break;
            case 20 : // значение ТС, mt_cub
              device_info = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId,0) : null;
              res_obj = (device_info != null && device_info.auto && device_info.deviceAutoInfo != null) ? new Double(device_info.deviceAutoInfo.autoCalcValue_mt_cub) : "";
              break;
            case 21 : // Итого - количество значений
              // Columns 21–27 come from the record's own fields. These are the values order() adds
              // up into each day's totals.
              res_obj = new Integer(report.calcValue_pc);
              break;
            case 22 : // Итого - значение 1
              res_obj = new Double(report.calcValue_gr);
              break;
            case 23 : // Итого - значение 2
              res_obj = new Double(report.calcValue_kg);
              break;
            case 24 : // Итого - значение 3
              res_obj = new Double(report.calcValue_tn);
              break;
            case 25 : // Итого - значение 4
              res_obj = new Double(report.calcValue_sm_cub);
              break;
            case 26 : // Итого - значение 5
              res_obj = new Double(report.calcValue_dm_cub);
              break;
            case 27 : // Итого - значение 6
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
   * The row number is looked up first. It stays null when rowNumbers is shorter than the table or
   * the row is not a record.
   */
  public Object getValueAt(int rowIndex,int columnIndex)
  {
    Integer report_number = null;
    try
    {
      Object obj = rowNumbers.get(rowIndex);
      report_number = (obj != null) ? (Integer)obj : null;
    }
    catch (IndexOutOfBoundsException ex) {}
    Object data = null;
    try { data = getFilteredDataList().get(rowIndex); } catch (IndexOutOfBoundsException ex) {}
    // Each row is formatted by its type: a BReport32_11 record, an Integer date header or an
    // Object[] totals row.
    if (data != null && !(data instanceof SummaryRow))
    {
      if (data instanceof BReport32_11) // запись
      {
        Object value = getValue(data,columnIndex);
        if (value != null)
        {
          switch (columnIndex)
          {
            case 0 : // Row number
              value = report_number;
              break;
            case 11 : // Количество событий
            case 14 : // значение ТС, pc
              // A zero count is shown blank. The instanceof test matters for column 14, which is
              // "" for non-auto devices.
              value = (value instanceof Integer && ((Integer)value).intValue() != 0) ? value : null;
              break;
            case 12 : // Cредняя длительность
            case 13 : // Максимальная длительность
              // Average and maximum durations are Integer values rendered with the report's
              // configured time format.
              value = CommonUtils.formatDuration(((Integer)value).intValue(),UIManager.getReportFormatTime());
              break;
            case 21 : // Итого - количество значений
              // Column 21 always comes back as an Integer for a record, so it is cast directly; 0
              // shows as blank.
              value = ((Integer)value).intValue() != 0 ? value : null;
              break;
            case 15 : // значение ТС, gr
            case 16 : // значение ТС, kg
            case 17 : // значение ТС, tn
            case 18 : // значение ТС, sm_cub
            case 19 : // значение ТС, dm_cub
            case 20 : // значение ТС, mt_cub
            case 22 : // Итого - значение 1
            case 23 : // Итого - значение 2
            case 24 : // Итого - значение 3
            case 25 : // Итого - значение 4
            case 26 : // Итого - значение 5
            case 27 : // Итого - значение 6
              // Nonzero Doubles are shown with two decimals; 0.0, or "" from a non-auto device,
              // shows blank. For example, 12.5 becomes the formatted 12.50 and 0.0 becomes "".
              value = (value instanceof Double && ((Double)value).doubleValue() != 0.0) ? UIManager.twoDecimalFormat.format((Double)value) : null; // Double
              break;
            default :
          }
        }
        // Null results, including any unlisted column that getValue left null, are shown as "".
        return value != null ? value : "";
      }
      else if (data instanceof Integer) // заголовок начала дня
        return UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)data).intValue()));
      else if (data instanceof Object[]) // итоги дня
      {
        // The totals array holds 28 entries, one for each column 0–27, so it is indexed directly
        // by the column.
        data = ((Object[])data)[columnIndex];
        switch (columnIndex)
        {
          case 0 : // Row number
            // The label in column 0 spans columns 0–10 through the cell merge set up in
            // initializeTableCellSpanAttribute.
            data = UIManager.getStrings().get(255); // "Итого"
            break;
          case 11 : // Количество событий
          case 21 : // Итого - количество значений
            data = ((Integer)data).intValue() != 0 ? data : null;
            break;
          case 22 : // Итого - значение 1
          case 23 : // Итого - значение 2
          case 24 : // Итого - значение 3
          case 25 : // Итого - значение 4
          case 26 : // Итого - значение 5
          case 27 : // Итого - значение 6
            data = ((Double)data).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double)data) : null;
            break;
          // Columns without a sum (1–10 and 12–20) are shown blank.
          default : data = null; break;
        }
        return data != null ? data : ""; // String
      }
    }
    // Reached for rows past the end of the list (data is null, so "") and for a SummaryRow or any
    // unhandled type, which is returned as is.
    return data != null ? data : "";
  }
}
