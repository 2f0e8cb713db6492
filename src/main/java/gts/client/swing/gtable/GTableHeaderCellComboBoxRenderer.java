/*
 * Renders a table header cell as the inherited label with an editable combo box below it, and on
 * each paint copies the value held by the column's combo box header editor into that box. Values
 * read back from the box carry a leading "^" when the current item is typed text rather than a
 * list entry. The render path strips that marker before showing the value again. The constructor
 * that takes objects uses comboBox right after super(columnAlign), so the box has to exist by
 * then.
 */
package gts.client.swing.gtable;

import gts.client.swing.gcombo.GComboBox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class GTableHeaderCellComboBoxRenderer extends GTableHeaderCellRendererDefault {
  protected GComboBox comboBox;
  
  public GTableHeaderCellComboBoxRenderer() {
    super();
  }
  
  public GTableHeaderCellComboBoxRenderer(Object[] objects, int[] columnAlign) {
    super(columnAlign);
    comboBox.setObjects(objects);
  }
  
  @Override
  protected void createComponents() {
    comboBox = new GComboBox();
    comboBox.setFocusable(true);
    comboBox.setEditable(true);
  }
  
  @Override
  protected void layoutComponents() {
    constraints.gridy++;
    constraints.weighty = 0;
    constraints.insets = new Insets(0, 2, 2, 2);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(comboBox, constraints);
  }
  
  public Object getValue() {
    // "^" is added only when the list has entries, no entry is selected by index and the current
    // item is non-empty text, which is the case for typed text. For example, with list {"A","B"},
    // typing "Ab" gives "^Ab", picking "A" gives "A", and a null item gives "".
    return (((comboBox.getItemCount() > 0) && (comboBox.getSelectedIndex() == -1) && (comboBox.getSelectedItem() != null) && (!comboBox.getSelectedItem().toString().isEmpty()))?"^":"") + (comboBox.getSelectedItem() != null ? comboBox.getSelectedItem(): "");
  }
  
  public void setValue(Object value) {
    // A null value is mapped to an empty string before it is set on the box.
    comboBox.setSelectedItem(value != null ? value: "");
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (table == null) {
      return c;
    }
    JTableHeader renderingTableHeader = table.getTableHeader();
    if (renderingTableHeader instanceof GTableHeaderGroupable) {
      GTableHeaderCellEditor cellEditor = ((GTableHeaderGroupable)renderingTableHeader).getCellEditor(column);
      if (cellEditor instanceof GTableHeaderCellComboBoxEditor) {
        Object _value = cellEditor.getEditorValue();
        // The cast assumes the combo editor stores a String, and the "^" marker added by getValue
        // is removed so only the raw text is displayed.
        if (_value != null && !((String)_value).isEmpty() && ((String)_value).charAt(0) == '^') {
          _value = ((String)_value).substring(1);
        }
        setValue(_value);
      }
    }
    return c;
  }
}
