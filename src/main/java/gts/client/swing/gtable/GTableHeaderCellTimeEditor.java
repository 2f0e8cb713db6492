/*
 * Filter editor over the time renderer. The sign combo box and the day, hour, minute and second
 * counters share one GThread commit, and the clear button commits null at once. Each commit stores
 * the value, updates the filter ordering number and fires "PROP_CHANGE_FILTER". tableHeader is
 * used without null checks in every commit path, so setTableHeader must be called before any
 * action or setEditorValue.
 */
package gts.client.swing.gtable;

import gts.client.swing.GThread;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class GTableHeaderCellTimeEditor extends GTableHeaderCellTimeRenderer implements GTableHeaderCellEditor, ActionListener {
  private GTableHeaderGroupable tableHeader;
  private GThread actionFilterThread;
  private Object value;
  
  public GTableHeaderCellTimeEditor() {
    this(null);
  }

  public GTableHeaderCellTimeEditor(int[] columnAlign) {
    super(columnAlign);
    signCBox.addActionListener(this);
    dayC.setActionListener(this);
    hourC.setActionListener(this);
    minC.setActionListener(this);
    secC.setActionListener(this);
    clearTimeBtn.addActionListener(this);
  }
  
  public GTableHeaderGroupable getTableHeader() {
    return tableHeader;
  }

  public void setTableHeader(GTableHeaderGroupable tableHeader) {
    this.tableHeader = tableHeader;
  }

  public Component getTableHeaderCellEditorComponent(int column) {
    Component c = null;
    if (tableHeader != null) {
      c = getTableCellRendererComponent(tableHeader.getTable(), tableHeader.getColumnModel().getColumn(column).getHeaderValue(), false, false, 0, column);
    }
    
    return c;
  }
  
  public Object getEditorValue() {
    return value;
  }

  public void setEditorValue(Object value) {
    this.value = value;
    
    setValue(value);
    
    initIndexFilter();
  }
  
  private void initIndexFilter() {
    // Empty means null or a two-element array whose element 1 is 0. The filter number is then
    // released, or else assigned or passed on as in the other editors.
    if ((this.value == null) || ((this.value instanceof int[]) && (((int[])this.value).length == 2) && (((int[])this.value)[1] == 0))) {
      if (getIndexFilter() > 0) {
        tableHeader.resetIndexFilter(getIndexFilter()-1);
      }
    } else {
      if (getIndexFilter() == 0) {
        setIndexFilter(tableHeader.incIndexFilter());
      } else {
        tableHeader.resetIndexFilter(getIndexFilter());
      }
    }
  }
  
  public void actionPerformed(ActionEvent e) {
    // A change in any of the five inputs goes through the same pending-thread path.
    if ((e.getSource().equals(signCBox)) || (e.getSource().equals(dayC)) || (e.getSource().equals(hourC)) || (e.getSource().equals(minC)) || (e.getSource().equals(secC))) {
      if (actionFilterThread != null) {
        actionFilterThread.resetTimer();
      } else {
        // At most one pending thread exists, and later changes call resetTimer on it, so a burst
        // of edits across several inputs produces one commit.
        actionFilterThread = new GThread(500) {
          @Override
          public void afterRun() {
            super.afterRun();
            
            try {
              value = getValue();
              
              initIndexFilter();
              
              tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
            } finally {
              // Cleared in finally so the next change can start a new thread even if the commit
              // throws.
              actionFilterThread = null;
            }
          }
        };
      }
    } else if (e.getSource().equals(clearTimeBtn)) {
      // Resets every input through setValue(null) and releases the filter number before notifying.
      setEditorValue(null);
      
      tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
    }
  }
}
