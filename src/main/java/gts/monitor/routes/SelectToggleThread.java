/*
 * Toggles the checkbox of every row in the table's current filtered list and repaints the table in
 * afterRun. Rows hidden by the filter keep their state.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteItem;

class SelectToggleThread extends GThread {
  
  final RouteListTable table;
  
  SelectToggleThread(RouteListTable table) {
    
    this.table = table;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    boolean b = true; 
    
    int sc = 0; 
    int ns = 0; 
    
    // Each filtered row is cast to RouteItem, so the model must hold only RouteItem rows.
    Object[] rowsRef = table.getModel().getFilteredDataList().toArray(); 
    
    for(int i = 0; i < rowsRef.length; i++) {
      if(((RouteItem) rowsRef[i]).isSelected()) {
        sc++;
        
      } else {
        ns++;
      }
    }
    
    // clear only when every row is selected, otherwise select all
    b = !(sc > 0 && ns == 0); 
    
    // With no row selected, every row is set here and sc becomes -1, which skips the loop below.
    // For example, 2 of 3 selected gives sc=2, ns=1 and b=true, so the loop below selects the
    // third row. An empty list changes nothing.
    if(b && sc == 0) { 
      for(int i = 0; i < rowsRef.length; i++) {
        ((RouteItem) rowsRef[i]).setSelected(true);
      }
      
      sc = -1; 
    }
    
    if(sc >= 0) {
      
      for(int i = 0; i < rowsRef.length; i++) {
        ((RouteItem) rowsRef[i]).setSelected(b);
      }
    }
  }
  
  @Override
  public void afterRun() {
    super.afterRun();
    
    table.repaint();
  }
}
