/*
 * Calendar grid for one year in which rows are months and columns after the first are day slots.
 * When the owning panel is editable, a double-click on a real day works out that date, looks up
 * its calendar entry in the panel's data store and starts a DayTypeThread for it.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CalendarEntry;

import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class CalendarTable extends DefaultTable {
  
  final CalendarPanel owner;
  
  CalendarTable(CalendarPanel owner, String tableKey, GTableConfig tableConfig, GTableModel model) {
    this.owner = owner;
    super(tableKey, tableConfig, model);
  }
  
  /**
   * Created on the first double-click and reused for every later one.
   */
  Calendar calendar;
    
  @Override
  protected void initializeColumns() {
    super.initializeColumns();
    // Alias for columns model
    TableColumnModel columnsModel = getColumnModel();
    
    // First column
    TableColumn column = columnsModel.getColumn(0);
    // Column 0 is fixed at 80 pixels. Every other column is fixed at 30.
    column.setMinWidth(80);
    column.setMaxWidth(80);
    
    for (int index = 1; index < columnsModel.getColumnCount(); index++) {
      // Alias for current column
      column = columnsModel.getColumn(index);
      
      // Change width
      column.setMinWidth(30);
      column.setMaxWidth(30);
    }
    
  }

  // Override to initiate new instance of the renderer with alignment settings
  protected TableCellRenderer instanceTableCellRenderer(int[] alignments) {
    return new CalendarCellRenderer(this, alignments);
  }
  
  
  @Override
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    
    if ( owner.editable ) {
      if ( e.getClickCount() == 2 ) {
        if ( calendar == null ) calendar = Calendar.getInstance();
        int columnIndex = columnAtPoint(e.getPoint());
        int monthIndex = rowAtPoint(e.getPoint());
        
        // Column 0 holds no day, so clicks on it are ignored. The row index is used directly as
        // the Calendar month, where 0 is January.
        if ( columnIndex == 0 ) return;
        
        // Moves to day 1 of the clicked month, using the model's getCalendarField value as the
        // year.
        calendar.set(((CalendarTableModel)getModel()).getCalendarField(), monthIndex, 1);
        
        int weekdayOfFirstDay = owner.getWeekdayIndex(calendar); 
          
        // Only slots that hold a real day pass this check. Example: if the month starts on a
        // Wednesday, weekdayOfFirstDay is 2, so column 3 is day 1. Columns 1 and 2 are ignored,
        // and for a 31-day month any column above 33 is ignored too.
        if ( columnIndex <= weekdayOfFirstDay || (columnIndex - weekdayOfFirstDay) > calendar.getActualMaximum(Calendar.DAY_OF_MONTH) ) return;
        
        
        calendar.set(Calendar.DAY_OF_MONTH, columnIndex - weekdayOfFirstDay);
        // The weekday of the clicked date is passed to DayTypeThread together with the entry found
        // for that date.
        int weekdayIndex = owner.getWeekdayIndex(calendar);
        
        // Find original day 
        CalendarEntry e2 = owner.dataStore.findCalendarByDate(calendar.getTime());
        
        new DayTypeThread(this, e2, weekdayIndex);
      }
    }
  }
  
}
