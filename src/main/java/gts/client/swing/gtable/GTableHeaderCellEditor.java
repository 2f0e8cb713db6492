/*
 * Contract for a header cell editor: it is bound to a groupable header, supplies the editing
 * component for a column, holds the filter value, and carries the filter ordering number shown in
 * the header.
 */
package gts.client.swing.gtable;

import java.awt.Component;

public interface GTableHeaderCellEditor {
  public GTableHeaderGroupable getTableHeader();
  
  public void setTableHeader(GTableHeaderGroupable tableHeader);

  public Component getTableHeaderCellEditorComponent(int column);
  
  public Object getEditorValue();
  
  public void setEditorValue(Object value);
  
  public int getIndexFilter();
  
  public void setIndexFilter(int indexFilter);

}
