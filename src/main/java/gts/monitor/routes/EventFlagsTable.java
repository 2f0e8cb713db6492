/*
 * Edits a route's event flags in a two-row table: row 0 holds the come event and row 1 the leave
 * event, and columns 1 to 3 are checkboxes for the base event, its alarm and its popup. Every row
 * reads and writes the one Route returned by the RouteModel's getSettings, so each cell is a view
 * of that object's booleans. A header click counts how many of the counted rows have that column's
 * flag set, picks set or clear, applies it to both events at once and then fires a full data
 * change.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.Route;

import java.awt.event.MouseEvent;

class EventFlagsTable extends DefaultTable { 
  
  final RouteEditorPanel dialog;
  
  EventFlagsTable(RouteEditorPanel dialog, String name, GTableConfig tableConfig, GTableModel dataModel) {
    
    this.dialog = dialog;
    super(name, tableConfig, dataModel);
  }
  
  @Override
  protected void initializeColumns() {
    super.initializeColumns();
    
    // Columns 1, 2 and 3 each get their own GCheckBox editor, styled with the table's font and
    // colours.
    GCheckBox checkbox1 = new GCheckBox();
    checkbox1.setFont(getFont());
    checkbox1.setForeground(getForeground());
    checkbox1.setBackground(getBackground());
    
    columnModel.getColumn(1).setCellEditor(new GTableCellEditorDefault(checkbox1));
    
    GCheckBox checkbox2 = new GCheckBox();
    checkbox2.setFont(getFont());
    checkbox2.setForeground(getForeground());
    checkbox2.setBackground(getBackground());
    
    columnModel.getColumn(2).setCellEditor(new GTableCellEditorDefault(checkbox2));
    
    GCheckBox checkbox3 = new GCheckBox();
    checkbox3.setFont(getFont());
    checkbox3.setForeground(getForeground());
    checkbox3.setBackground(getBackground());
    
    columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(checkbox3));
  }
  
  @Override
  public void mouseClickedHeader(MouseEvent event) {
    super.mouseClickedHeader(event);
    
    boolean b = true; 
    
    // row 0 holds the "come" flags, row 1 the "leave" flags
    switch(columnModel.getColumnIndexAtX(event.getPoint().x)) { 
    case 1:
      Object[] rowsRef = getModel().getFilteredDataList().toArray();
      
      // An empty filtered list leaves every flag untouched and fires no change.
      if(rowsRef.length == 0) { 
        return;
      }
      
      Route route = ((RouteModel) getModel()).getSettings(); 
      
      int[] selRows = getSelectedRows(); 
      
      int sc = 0; 
      int ns = 0; 
      
      // With one or no row selected, every filtered row is counted; with two or more, only the
      // selected row indices are counted. Indices other than 0 and 1 match no case and are not
      // counted.
      for(int i = 0; i < (selRows.length > 1 ? selRows.length : rowsRef.length); i++) { 
        switch(selRows.length > 1 ? selRows[i] : i) { 
        case 0:
          if(route.eventCome) {
            sc++;
            
          } else {
            ns++;
          }
          
          break;
          
        case 1:
          if(route.eventLeav) {
            sc++;
            
          } else {
            ns++;
          }
          
          break;
        }
      }
      
      // b is false only when every counted row already has the flag set, so that click clears it.
      // For example, come set and leave unset gives sc=1, ns=1 and b=true, so both get set.
      b = !(sc > 0 && ns == 0); 
      
      // When no counted row had the flag, both base flags are set here and sc is made -1 so the
      // block below does not run for this click.
      if(b && sc == 0) { 
        route.eventCome = true;
        route.eventLeav = true;
        
        sc = -1; 
      }
      
      // Clearing the base events also clears their alarm and popup flags. This matches columns 2
      // and 3, which switch the base events on whenever they set an alarm or popup.
      if(sc >= 0) {
        if(!b) { 
          route.eventCome = false;
          route.eventComeAlarm = false;
          route.eventComePopup = false;
          
          route.eventLeav = false;
          route.eventLeavAlarm = false;
          route.eventLeavPopup = false;
          
        } else {
          route.eventCome = true;
          route.eventLeav = true;
        }
      }
      
      // The Route fields are changed directly rather than through setValueAt, so the model has to
      // be told that its data changed before the checkboxes redraw.
      getModel().fireTableDataChanged(); 
      
      break;
      
    // Same counting as column 1, but over the two alarm flags. Setting the alarms also sets both
    // base events, while clearing them leaves the base events as they were.
    case 2:
      rowsRef = getModel().getFilteredDataList().toArray();
      
      if(rowsRef.length == 0) {
        return;
      }
      
      route = ((RouteModel) getModel()).getSettings();
      
      selRows = getSelectedRows(); 
      
      sc = 0; 
      ns = 0; 
      
      for(int i = 0; i < (selRows.length > 1 ? selRows.length : rowsRef.length); i++) {
        switch(selRows.length > 1 ? selRows[i] : i) { 
        case 0:
          if(route.eventComeAlarm) {
            sc++;
            
          } else {
            ns++;
          }
          
          break;
          
        case 1:
          if(route.eventLeavAlarm) {
            sc++;
            
          } else {
            ns++;
          }
        
          break;
        }
      }
      
      // For example, both alarms set gives sc=2, ns=0 and b=false, so both alarms are cleared.
      b = !(sc > 0 && ns == 0); 
      
      if(b && sc == 0) { 
        route.eventCome = true;
        route.eventComeAlarm = true;
        route.eventLeav = true;
        route.eventLeavAlarm = true;
        
        sc = -1; 
      }
      
      if(sc >= 0) {
        route.eventComeAlarm = b;
        route.eventLeavAlarm = b;
        
        if(b) {
          route.eventCome = true;
          route.eventLeav = true;
        }
      }
      
      getModel().fireTableDataChanged(); 
      
      break;
      
    // Same pattern for the popup flags: setting a popup also turns on both base events, and
    // clearing one changes only the two popup flags.
    case 3:
      rowsRef = getModel().getFilteredDataList().toArray();
      
      if(rowsRef.length == 0) {
        return;
      }
      
      route = ((RouteModel) getModel()).getSettings();
      
      selRows = getSelectedRows(); 
      
      sc = 0; 
      ns = 0; 
      
      for(int i = 0; i < (selRows.length > 1 ? selRows.length : rowsRef.length); i++) {
        switch(selRows.length > 1 ? selRows[i] : i) {
        case 0:
          if(route.eventComePopup) {
            sc++;
            
          } else {
            ns++;
          }
          
          break;
          
        case 1:
          if(route.eventLeavPopup) {
            sc++;
            
          } else {
            ns++;
          }
        
          break;
        }
      }
      
      b = !(sc > 0 && ns == 0); 
      
      if(b && sc == 0) { 
        route.eventCome = true;
        route.eventComePopup = true;
        route.eventLeav = true;
        route.eventLeavPopup = true;
        
        sc = -1; 
      }
      
      if(sc >= 0) {
        route.eventComePopup = b;
        route.eventLeavPopup = b;
        
        if(b) {
          route.eventCome = true;
          route.eventLeav = true;
        }
      }
      
      getModel().fireTableDataChanged(); 
      
      break;
    }
  }
  
}
