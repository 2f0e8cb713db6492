/*
 * Renders a header cell with a text field below the label, plus a clear button when createClearBtn
 * has been called; createComponents here creates only the field. layoutComponents builds a
 * one-column or two-column row depending on whether clearBtn exists. createTextField is the hook
 * that decides which field type is used, such as a GNumberFieldDefault. Text read from a plain
 * field carries a leading "^", and the render path strips it when copying the editor's value back.
 */
package gts.client.swing.gtable;

import gts.client.swing.GArrowButton;
import gts.client.swing.gfield.GNumberFieldDefault;
import gts.client.swing.gfield.GTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class GTableHeaderCellTextFieldRenderer extends GTableHeaderCellRendererDefault {             
  protected GTextField textField;
  protected GArrowButton clearBtn;
  
  public GTableHeaderCellTextFieldRenderer() {
    super();
  }
  
  public GTableHeaderCellTextFieldRenderer(int[] columnAlign) {
    super(columnAlign);
  }
  
  @Override
  protected void createComponents() {
    createTextField();
  }
  
  protected void createTextField() {
    textField = new GTextField("");
  }

  protected void createClearBtn() {
    clearBtn = new GArrowButton(GArrowButton.TYPE_X);
  }
  
  @Override
  protected void layoutLabels() {
    // Set before super.layoutLabels so the labels span the field and button columns.
    constraints.gridwidth = 2;
    super.layoutLabels();
  }
  
  @Override
  protected void layoutComponents() {
    if (clearBtn == null) {
      constraints.gridy++;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.insets = new Insets(0, 2, 2, 2);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add(textField, constraints);
    } else {
      // gridx is reset to 0 so the field sits in the first column and the button in the next.
      constraints.gridx = 0;
      constraints.gridy++;
      constraints.gridwidth = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.insets = new Insets(0, 2, 2, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add(textField, constraints);
      constraints.gridx++;
      constraints.weightx = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 2, 2);
      add(clearBtn, constraints);
      // The button is made square, with each side equal to the field's preferred height.
      clearBtn.setPreferredSize(new Dimension(textField.getPreferredSize().height, textField.getPreferredSize().height));
    }
  }
  
  public Object getValue() {
    // Number fields return their raw text. Other fields get "^" when non-empty, so "abc" gives
    // "^abc" and "" stays "".
    if (textField instanceof GNumberFieldDefault) 
      return textField.getText();
    else
      return (!textField.getText().isEmpty() ? "^" : "") + textField.getText();
  }
  
  public void setValue(Object value) {
    // Null and empty values both leave the field empty.
    textField.setText(value != null && !value.toString().isEmpty() ? value.toString() : "");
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
      if (cellEditor instanceof GTableHeaderCellTextFieldEditor) {
        Object _value = cellEditor.getEditorValue();
        // The cast assumes a String value, and the "^" added by getValue is removed so only the
        // typed text is shown.
        if (_value != null && !((String)_value).isEmpty() && ((String)_value).charAt(0) == '^') {
          _value = ((String)_value).substring(1);
        }
        setValue(_value);
      }
    }
    return c;
  }
}
