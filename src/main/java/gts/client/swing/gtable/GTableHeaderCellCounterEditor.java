/*
 * Makes the counter header renderer work as a filter editor: it listens to its own counter and
 * clear button, keeps the last committed value, and signals the table header with a
 * "PROP_CHANGE_FILTER" property change. Counter actions are collected by one GThread whose
 * afterRun commits the value. The clear button commits null at once. Each commit also updates the
 * header's filter ordering number through initIndexFilter, which dereferences tableHeader, so
 * setTableHeader must be called before any value is set.
 */
package gts.client.swing.gtable;

import gts.client.swing.GThread;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class GTableHeaderCellCounterEditor extends GTableHeaderCellCounterRenderer implements GTableHeaderCellEditor, ActionListener {
  private GTableHeaderGroupable tableHeader;
  private GThread actionFilterThread;
  /**
   * Committed filter value, either null or the two-element int array built by getValue, whose
   * count is in element 1.
   */
  private Object value;
  
  public GTableHeaderCellCounterEditor() {
    this(null);
  }

  public GTableHeaderCellCounterEditor(int[] columnAlign) {
    super(columnAlign);
    counter.setActionListener(this);
    clearBtn.addActionListener(this);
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
      // Goes through the renderer path with the column's header value, so the editing component
      // shows the same label and counter as the painted header.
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
    // An empty filter is null or a two-element array with count 0. When the filter goes empty, a
    // held number above 0 is passed minus one to resetIndexFilter. When it becomes active, a cell
    // with no number gets one from incIndexFilter, and otherwise its current number is passed to
    // resetIndexFilter.
    if ((value == null) || ((value instanceof int[]) && (((int[])value).length == 2) && (((int[])value)[1] == 0))) {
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
    if (e.getSource().equals(counter)) {
      if (actionFilterThread != null) {
        actionFilterThread.resetTimer();
      } else {
        // At most one pending thread exists. Later counter actions call resetTimer on it instead
        // of starting another, so one commit follows a burst of changes.
        actionFilterThread = new GThread(500) {
          @Override
          public void afterRun() {
            super.afterRun();
            try {
              value = getValue();
              
              initIndexFilter();
              
              if (tableHeader != null) {
                tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
              }
            } finally {
              // Clearing the field in finally lets the next counter action start a fresh thread
              // even if the commit throws.
              actionFilterThread = null;
            }
          }
        };
      }
    } else if (e.getSource().equals(clearBtn)) {
      // Clearing sets the counter to 0 through setValue and drops the filter number before
      // listeners are told.
      setEditorValue(null);
      if (tableHeader != null) {
        tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
      }
    }
  }
}
