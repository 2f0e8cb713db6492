/*
 * Turns the text field header renderer into a filter editor. An action from the text field commits
 * its value straight away, with no delay. The clear button, when it exists, commits null. Both
 * paths update the filter ordering number and fire "PROP_CHANGE_FILTER" on the header.
 */
package gts.client.swing.gtable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class GTableHeaderCellTextFieldEditor extends GTableHeaderCellTextFieldRenderer implements GTableHeaderCellEditor, ActionListener {
  private GTableHeaderGroupable tableHeader;
  private Object value;
  
  public GTableHeaderCellTextFieldEditor() {
    this(null);
  }

  public GTableHeaderCellTextFieldEditor(int[] columnAlign) {
    super(columnAlign);
    
    textField.addActionListener(this);
    // clearBtn stays null unless createClearBtn has run, so the listener is attached only when the
    // button exists.
    if (clearBtn != null) {
      clearBtn.addActionListener(this);
    }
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
    // Empty means null or "". Because getValue returns "" for an empty field, clearing the text by
    // hand also releases the filter number.
    if ((this.value == null) || ((this.value instanceof String) && ((String)this.value).isEmpty())) {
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
    if (e.getSource().equals(textField)) {
      // Stores getValue's result, which carries "^" for non-empty text in plain text fields.
      value = getValue();
      
      initIndexFilter();
      
      if (tableHeader != null) {
        tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
      }
     
    } else if (e.getSource().equals(clearBtn)) {
      setEditorValue(null);
      if (tableHeader != null) {
        tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
      }
    }
  }
}
