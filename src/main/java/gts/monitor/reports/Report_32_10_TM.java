/*
 * Table model for report 32.10 that turns each BReport32_10 record into 28 columns and appends a
 * totals row. Zone, profile, device, company and vehicle names are looked up through the report
 * adapter. order sorts through the superclass and then adds a trailing Object[] row that sums the
 * event counts and calculated load, weight and volume values. initializeTableCellSpanAttribute
 * merges the first eleven cells of that last row. getValueAt tells ordinary rows from the totals
 * row by position and formats each according to its column type.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport32_10;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Таблица данных отчета 32.10.
 */
public class Report_32_10_TM extends ReportTM
{
  /**
   * Создает таблицу данных.
   */
  public Report_32_10_TM()
  {
    // Header names come from string resource 2213 split on "::", so the column count equals the
    // number of pieces.
    super(UIManager.getStrings().get(2213).split("::"));
  }
  
  /**
   * Создает таблицу данных.
   * 
   * @param columnNames названия заголовков колонок таблицы
   */
  public Report_32_10_TM(String[] columnNames)
  {
    super(columnNames);
  }
  
  /**
   * Инициализирует аттрибут ячеек таблицы, производит объединение ячеек и 
   * устанавливает форматирование для табличных колонок.
   */
  protected void initializeTableCellSpanAttribute()
  {
    super.initializeTableCellSpanAttribute();
    // Columns 0 to 10 are the identifying columns, which are null in the totals row and can be
    // merged into one cell.
    int[] joinColums = new int[] {0,1,2,3,4,5,6,7,8,9,10};
    // A single record gets no totals row from order, so nothing is merged.
    if (getRowCount() > 1)
    {
      // If the filtered list is empty the index error is swallowed and the spans stay as the
      // superclass set them.
      try
      {
        // Only the last row is checked, and it counts as the totals row only when it is an
        // Object[] as built by order.
        Object obj = getFilteredDataList().get(getFilteredDataList().size()-1); 
        if (obj != null && obj instanceof Object[])
        {
          // One span over the eleven blank identifying cells lets the column 0 label from
          // getValueAt stretch across them.
          getTableCellSpanAttribute().combine(
              new int[]{getFilteredDataList().size()-1}, joinColums);
        }
      } catch(IndexOutOfBoundsException e){}
    }
  }
  
  /** 
   * Упорядочивает набор строк и добавляет итоговую строку
   * 
   * <p>Для итоговой строки выполняет суммирование значений.</p>
   * 
   * @param reportRaws набор строк
   * @return упорядоченный набор строк с итоговой строкой
   */
  public List order(List reportRaws)
  {
    List rows = new ArrayList();
    // The superclass ordering is placed in a new ArrayList so that the totals row can be appended
    // to it.
    rows.addAll(super.order(reportRaws));
    // Totals are built only for two or more rows, which matches the position check in getValueAt.
    if (rows.size() > 1)
    {
      // The event count and load count are Integer columns, while the six weight and volume sums
      // are Double.
      int eventsCount_summary = 0, calcValue_pc_summary = 0;
      double calcValue_gr_summary = 0, calcValue_kg_summary = 0, 
          calcValue_tn_summary = 0, calcValue_sm_cub_summary = 0,  
          calcValue_dm_cub_summary = 0, calcValue_mt_cub_summary = 0;
      for (Object rowObj: rows)
      {
        // Each sum has its own guard, so a null or wrongly typed cell only skips that one addend.
        // For example, a null in column 22 throws during unboxing, the gram sum stays unchanged,
        // and columns 23 to 27 are still added.
        try
        {
          eventsCount_summary += (Integer)getValue(rowObj, 11);
        } catch(Exception e){}
        try
        {
          calcValue_pc_summary += (Integer)getValue(rowObj, 21);
        } catch(Exception e){}
        try
        {
          calcValue_gr_summary += (Double)getValue(rowObj, 22);
        } catch(Exception e){}
        try
        {
          calcValue_kg_summary += (Double)getValue(rowObj, 23);
        } catch(Exception e){}
        try
        {
          calcValue_tn_summary += (Double)getValue(rowObj, 24);
        } catch(Exception e){}
        try
        {
          calcValue_sm_cub_summary += (Double)getValue(rowObj, 25);
        } catch(Exception e){}
        try
        {
          calcValue_dm_cub_summary += (Double)getValue(rowObj, 26);
        } catch(Exception e){}
        try
        {
          calcValue_mt_cub_summary += (Double)getValue(rowObj, 27);
        } catch(Exception e){}
      }
      // The array is indexed the same way as getValue columns, with 28 entries, totals at 11 and
      // 21 to 27, and nulls elsewhere. For example, event counts of 3 and 5 give 8 at index 11.
      rows.add(new Object[] {
        null, //index
        null, //zonesProfileName
        null, //zoneName
        null, //deviceGroupName
        null, //companyDeviceName
        null, //companyName
        null, //companyDepartmentName
        null, //catalogVehicleGroupName
        null, //catalogAutoName
        null, //autoGovNumber
        null, //autoSerialNumber
        eventsCount_summary,
        null, //durationAvg
        null, //durationMax
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        null, //deviceAutoInfo.autoCalcValue
        calcValue_pc_summary,
        calcValue_gr_summary,
        calcValue_kg_summary,
        calcValue_tn_summary,
        calcValue_sm_cub_summary,
        calcValue_dm_cub_summary,
        calcValue_mt_cub_summary
      });
    }
    return rows;
  }

  /**
   * Возвращает устройство по объекту отчета.
   * @param report объект отчета
   * @return устройство или null
   */
  private BDevice getDevice(BReport32_10 report)
  {
    // With no adapter the device is null, and callers render that as an empty string.
    return getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;
  }
  
  /**
   * Возвращает значение из объекта данных отчета для заданной колонки.
   * 
   * <p> Передаваемый объект данных может быть итоговой суммирующей строкой 
   * или строкой базы отчета</p>
   * 
   * @param obj {@link BReport}, предоставляющий данные
   * @param column индекс колонки
   * @return {@link Object}, содержащий данные для отображения в таблице
   */
  public Object getValue(Object obj, int column)
  {
    if (obj == null)
      return null;
    
    /* Итоговая строка. */
    if (obj instanceof SummaryRow)
      return obj;
    
    // The value stays null for columns outside 0 to 27 and for objects that are not BReport32_10,
    // such as the Object[] totals row.
    Object value = null;
    if (obj instanceof BReport32_10)
    {
      BReport32_10 report = (BReport32_10)obj;
      switch (column)
      {
      case 0: // Номер
        // Column 0 holds only a placeholder here, because getValueAt replaces it with the 1-based
        // row number.
        value = 0;
        break;
      case 1: // "Профиль зон"
        // The profile is found in two steps, first the zone by the report's zoneId and then the
        // profile by the zone's zonesProfileId, and any missing link yields "".
        BZone zone = this.getReportAdapter() != null ? this.getReportAdapter().getZoneById(report.zoneId) : null;
        BZonesProfile zonesProfile = zone != null && this.getReportAdapter() != null ? this.getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;
        value = zonesProfile != null ? zonesProfile.name : "";
        break;
      case 2: // "Зона"
        zone = this.getReportAdapter() != null ? this.getReportAdapter().getZoneById(report.zoneId) : null;
        value = zone!=null ? zone.name : "";
        break;
      case 3://Группа устройств
        BDevice device = getDevice(report);
        // The group is looked up by the resolved device's id, so a device the adapter does not
        // know gives "".
        BDeviceGroup deviceGroup = device != null && getReportAdapter() != null 
            ? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null;
        value = deviceGroup != null ? deviceGroup.name : "";
        break;
      case 4: // Устройство
        device = getDevice(report);
        value = device != null ? device.name : "";
        break;
      case 5: // Контрагент
        // Company columns 5 and 6 are filled only when the device info has the company flag and
        // company info. Vehicle columns 7 to 10 and 14 to 20 need the auto flag and
        // deviceAutoInfo.
        BDeviceInfo deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        BCatalogCompany catalogCompany = deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
        value = catalogCompany != null ? catalogCompany.name : "";
        break;
      case 6: // Подразделение контрагента
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        BCatalogCompanyDepartment catalogCompanyDepartment = deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
        value = catalogCompanyDepartment != null ? catalogCompanyDepartment.name : "";
        break;
      case 7: //Группа
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        // The vehicle group is found through the catalog vehicle id stored in the device's vehicle
        // info.
        BCatalogVehicleGroup catalogVehicleGroup = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
        value = catalogVehicleGroup != null ? catalogVehicleGroup.name : "";
        break;
      case 8: // Автомобиль
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        BCatalogVehicle catalogVehicle = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && this.getReportAdapter() != null ? this.getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
        value = catalogVehicle != null ? catalogVehicle.name : "";
        break;
      case 9: // Гос. номер
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
        break;
      case 10: // С/н
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
        break;
      case 11: // "Кол-во событий"
        // Columns 11 to 13 and 21 to 27 come from the report record itself, while 14 to 20 come
        // from the vehicle's reference info.
        value = report.eventsCount;
        break;
      case 12: // "Средняя продолжительность"
        value = report.durationAvg;
        break;
      case 13: // "Максимальная продолжительность"
        value = report.durationMax;
        break;
      case 14: // "Загрузки"
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        // A device that is not a vehicle gets "" here, and getValueAt turns any non-Integer into a
        // blank cell.
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_pc : "";
        break; 
      case 15: // "вес, гр"
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_gr : "";
        break;
      case 16: // "вес, кг" 
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_kg : "";
        break;
      case 17: // "вес, тн" 
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_tn : "";
        break;
      case 18: // "объем, см 3"
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_sm_cub : "";
        break;
      case 19: // "объем, дм 3"
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_dm_cub : "";
        break;
      case 20: // "объем, м 3"
        deviceInfo = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
        value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoCalcValue_mt_cub : "";
        break;
      case 21: // "Загрузки"
        // Columns 21 to 27 are the per-record values that order adds into the totals row.
        value = report.calcValue_pc;
        break;
      case 22: // "вес, гр"
        value = report.calcValue_gr;
        break;
      case 23: // "вес, кг"
        value = report.calcValue_kg;
        break;
      case 24: // "вес, тн"
        value = report.calcValue_tn;
        break;
      case 25: // "объем, см 3"
        value = report.calcValue_sm_cub;
        break;
      case 26: // "объем, дм 3"
        value = report.calcValue_dm_cub;
        break;
      case 27: // "объем, м 3"
        value = report.calcValue_mt_cub;
        break;
      }
    }
    return value;
  }

  /**
   * Возвращает значение для отображения в таблице.
   * 
   * @param row индекс строки
   * @param column индекс колонки
   * @return {@link Object}, содержащий данные для отображения в таблице
   */
  public Object getValueAt(int row, int column)
  {
    Object _value = null;
    
    try
    {
      // A row index out of range leaves _value null, and the method then returns "".
      _value = getFilteredDataList().get(row);
    } catch(IndexOutOfBoundsException e){}
    
    // A SummaryRow object is returned unchanged for every column.
    if (_value == null || (_value instanceof SummaryRow)) 
      return _value != null ? _value : "";
    
    // A record row is any row but the last, or the only one when the list has exactly one entry.
    // For example, with 4 entries rows 0 to 2 are records and row 3 is the totals row.
    if (row < getFilteredDataList().size()-1 
        || getFilteredDataList().size() == 1)
    {
      Object obj = getValue(_value, column);
      _value = obj;
      if (obj != null)
      {
        switch (column)
        {
        case 0:
          // Rows are numbered from 1, so row 0 shows 1.
          _value = row+1;
          break;
        case 12: case 13:
          // Durations are read as Integer seconds and formatted with the report time format.
          int timeSeconds = (Integer)obj;
          _value = CommonUtils.formatDuration(timeSeconds, UIManager.getReportFormatTime());
          break;
        case 11: case 14: case 21:
          // A zero count, or a non-Integer such as "" for a non-vehicle, shows as blank instead of
          // 0.
          _value = obj instanceof Integer && ((Integer)obj).intValue() != 0 ? obj : null;
          break;
        case 15: case 16: case 17: case 18: 
        case 19: case 20: case 22: case 23: 
        case 24: case 25: case 26: case 27: 
          // Weights and volumes get two decimals, and a zero or non-Double value shows as blank.
          _value = obj instanceof Double && ((Double)obj).doubleValue() != 0d ? UIManager.twoDecimalFormat.format((Double)obj) : null;
          break;
        default:
          _value = obj;
        }
      }
    } else if (_value instanceof Object[])
    {
      // The totals array is indexed directly by column, so it must have all 28 entries that order
      // builds.
      Object obj = ((Object[])_value)[column];
      switch (column)
      {
      case 0:
        // The label comes from string resource 255 and, through the cell span, covers columns 0 to
        // 10.
        _value = UIManager.getStrings().get(255);
        break;
      case 11: case 21:
        // These casts are unchecked because order stores Integer at 11 and 21 and Double at 22 to
        // 27. All other totals columns show blank.
        _value = ((Integer)obj).intValue() != 0 ? obj : null;
        break;
      case 22: case 23: case 24: case 25: 
      case 26: case 27:
        _value = ((Double)obj).doubleValue() != 0d ? UIManager.twoDecimalFormat.format((Double)obj) : null;
        break;
      default:
        _value = null;
      }
    }
    
    // Null always becomes "", so the table never shows null.
    return _value!=null ? _value : "";
  }

}
