/*
 * Builds an hour-grouped report table from BReport07_22 records. order passes the records through
 * ReportTM.order, then puts the record's hour, as an Integer header row, before each run of
 * records with the same hour, and fills groupRowNumbers with a parallel numbering inside each
 * group. initializeTableCellSpanAttribute combines each header row across all columns. getValueAt
 * shows a header as a two-digit hour and a record as columns 0 to 20 of counts and percentages of
 * planned flights. getValueAt reads groupRowNumbers, so its numbering is only as current as the
 * last order call.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_22;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_22_TM extends ReportTM
{
  /**
   * Holds one entry per row of the list built by order. The entry is null for an hour header, and
   * otherwise the record's 1-based position in its hour group. It is cleared on every order call
   * and stays empty when order returns the sorted list unchanged.
   */
  protected List groupRowNumbers = new ArrayList();
  
  public Report_07_22_TM()
  {
    super(UIManager.getStrings().get(432).split("::"));
  }

  /**
   * After the base setup, each filtered row holding an Integer (an hour header) is passed with
   * every column index to combine. Reading past the end of the list stops the pass, so later
   * headers are left uncombined.
   */
  @Override
  protected void initializeTableCellSpanAttribute()
  {
    super.initializeTableCellSpanAttribute();
    if(getTableCellSpanAttribute() != null)
    {
      int[] columnIndexes = new int[getColumnCount()];
      for(int i = 0; i < getColumnCount(); i++)
      {
        columnIndexes[i] = i;
      }
      for(int i = 0; i < getFilteredDataList().size(); i++)
      {
        try
        {
          if(getFilteredDataList().get(i) instanceof Integer)
          {
            getTableCellSpanAttribute().combine(new int[] {i}, columnIndexes);
          }
        }
        catch(IndexOutOfBoundsException e) 
        { 
          //ignore, just exit loop
          return;
        }
      }
    }
  }
  
  /**
   * Sorting uses Report07_22Comparator, which gets this model twice plus the chosen column.
   */
  @Override
  public Comparator instanceTableComparator(int field)
  {
    return new Report07_22Comparator(this, this, field);
  }
  
  /**
   * A header goes in only where the hour changes from the previous record, so only consecutive
   * records are merged. This depends on the order ReportTM.order produced. Objects other than
   * BReport07_22 are dropped from the new list. For example, hours 7, 7, 9 give [7, r1, r2, 9, r3]
   * and groupRowNumbers [null, 1, 2, null, 1]. With a null or empty result, or when
   * containsLoadingRecord(records) holds, the sorted list is returned as is.
   */
  @Override
  public List order(List records)
  {
    List result = super.order(records);
    groupRowNumbers.clear();
    if(result != null && !result.isEmpty())
    {
      if(!containsLoadingRecord(records))
      {
        List list = new ArrayList();
        // Starting at -1 means a first record with hour 0 still opens its own group.
        int groupId = -1;
        for(int i = 0; i < result.size(); i++)
        {
          Object object = result.get(i);
          if(object != null && object instanceof BReport07_22)
          {
            if(groupId != ((BReport07_22)object).hour)
            {
              groupId = ((BReport07_22)object).hour;
              list.add(groupId);
            }
            list.add((BReport07_22)object);
          }
        }
        int rowNumber = 0;
        for(int i = 0; i < list.size(); i++)
        {
          try
          {
            Object object = list.get(i);
            if(object instanceof Integer)
            {
              // Each header restarts the count, so numbering begins at 1 in every group.
              rowNumber = 0;
              groupRowNumbers.add(null);
            }
            else if(object instanceof BReport07_22)
            {
              rowNumber++;
              groupRowNumbers.add(rowNumber);
            }
          }
          catch(IndexOutOfBoundsException e) 
          { 
            //ignore, just exit loop
            return list;
          }
        }
        return list;
      }
      return result;
    }
    return result;
  }
  
  /**
   * The columns match Report_07_21_TM. An hour header Integer is returned unchanged for any
   * column. A null value, a missing adapter or an unknown device group gives null. Percentages are
   * count / countFlightsPlan * 100 through roundTo, and 0 when either value is not positive.
   */
  @Override
  public Object getValue(Object value, int columnIndex) 
  {
    if(value == null)
    {
      return null;
    }
    if(value instanceof SummaryRow)
    {
      return value;
    }
    Object rtn = null;
    if(value instanceof BReport07_22)
    {
      BReport07_22 report = (BReport07_22)value;
      BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
      if(deviceGroup != null)
      {
        switch(columnIndex)
        {
          case 0: rtn = 0; break;
          case 1: rtn = deviceGroup.name; break;
          case 2: rtn = report.countDevicesInGroup; break;
          case 3: rtn = report.countDevicesOnRoute; break;
          case 4: rtn = report.countFlightsPlan; break;
          // For example, fact(1) 50 minus done(1) 20, fact(2) 10, fact(3) 5 and fact(4) 3 gives
          // 12. A plan of 40 then gives column 6 the value 30.0 before rounding.
          case 5: rtn = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4); break; 
          case 6:                                                                         
            { 
              int count = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4); 
              rtn = CommonUtils.roundTo((count > 0) && (report.countFlightsPlan > 0) ? (((double)count / (double)report.countFlightsPlan) * 100) : 0);
              break;       
            }
          case 7: rtn = report.getCountFlightsFact(2) - report.getCountFlightsDone(2); break;
          // A fact(2) of 12, done(2) of 2 and plan of 40 gives 25.0.
          case 8: rtn = CommonUtils.roundTo(((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0) &&  (report.countFlightsPlan > 0) ? (((double)report.getCountFlightsFact(2) - (double)report.getCountFlightsDone(2)) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 9: rtn = report.getCountFlightsFact(3) - report.getCountFlightsDone(3); break;
          case 10: rtn = CommonUtils.roundTo(((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0) && (report.countFlightsPlan > 0) ? (((double)report.getCountFlightsFact(3) - (double)report.getCountFlightsDone(3)) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 11: rtn = report.getCountFlightsDone(1); break;
          case 12: rtn = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(1) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 13: rtn = report.getCountFlightsDone(2); break;
          case 14: rtn = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(2) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 15: rtn = report.getCountFlightsDone(3); break;
          case 16: rtn = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsDone(3) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 17: rtn = report.getCountFlightsFact(1); break;
          case 18: rtn = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? ((double)report.getCountFlightsFact(1) / (double)report.countFlightsPlan) * 100 : 0); break;
          case 19: rtn = report.countPassengersSum; break;
          // An average of 0.45 becomes 45.0 before roundTo. A non-positive average gives 0.
          case 20: rtn = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0); break;
          default: break;
        }
      }
    } 
    else if(value instanceof Integer)
    {
      return value;
    }
    return rtn;
  }
  
  /**
   * The method reads rowIndex from both groupRowNumbers and the filtered list, and leaves a value
   * null when its index is out of range. Record cells blank non-positive counts and percentages,
   * and format positive percentages with UIManager.integerFormat. A SummaryRow or missing row
   * gives an empty string.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object data = null;
    Object rowNumber = null;
    Object rtn = null;
    try
    {
      rowNumber = groupRowNumbers.get(rowIndex);
    }
    catch(IndexOutOfBoundsException ome){}//just ignore and pass null
    try
    {
      data = getFilteredDataList().get(rowIndex);
    }
    catch(IndexOutOfBoundsException ome){}//just ignore and pass null
    if(data != null && !(data instanceof SummaryRow))
    {
      if(data instanceof BReport07_22)
      {
        rtn = getValue(data, columnIndex);
        switch(columnIndex) 
        {
          // This is null when groupRowNumbers has no entry for the row, and it then shows as an
          // empty cell.
          case 0: rtn = rowNumber; break;
          case 2: case 3: case 4: case 5: case 7: case 9: case 11:  case 13: case 15: case 17: case 19:
            rtn = rtn != null && ((Integer)rtn).intValue() > 0 ? rtn : "";                   
            break;
          case 6: case 8: case 10: case 12: case 14: case 16: case 18: case 20: 
            rtn = rtn != null && ((Double)rtn).doubleValue() > 0 ? UIManager.integerFormat.format(rtn) : "";
            break;
          default: break;
        }
      }
      else if(data instanceof Integer)
      {
        // Every column of a header row shows the hour, padded to two digits: 7 becomes "07", while
        // 14 stays "14".
        rtn = ((Integer)data).intValue() < 10 ? "0" : "";
        rtn = ((String)rtn) + String.valueOf(data);
      }
    }
    return rtn != null ? rtn : "";
  }

  /**
   * Header rows get type 1 in every column. Columns 7, 8, 13 and 14 get type 4, and the fact(3)
   * columns 9, 10, 15 and 16 get type 8. All other cells, and rows past the end of the list, get 0
   * instead of the ReportTM value.
   */
  @Override
  public int getCellBackgroundType(int row, int column)
  {
    try
    {
      Object object = getFilteredDataList().get(row);
      if(object != null && object instanceof Integer)
      {
        return 1;
      }
      if(column == 7 || column == 8 || column == 13 || column == 14)
      {
        return 4;
      }
      if(column == 9 || column == 10 || column == 15 || column == 16)
      {
        return 8;
      }
    }
    catch(IndexOutOfBoundsException ome){}//just ignore and pass 0
    return 0;
  }
}
