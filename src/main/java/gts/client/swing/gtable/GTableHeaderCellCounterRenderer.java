/*
 * Renders a header cell whose label spans three grid columns, above a row holding a stretching
 * spacer, a counter and a square clear button. On each paint the counter is set from the column's
 * counter editor value, so the painted header follows the editor's committed filter. Values travel
 * as two-element int arrays whose second element is the count.
 */
package gts.client.swing.gtable;

import gts.client.swing.GArrowButton;
import gts.client.swing.GCounter;
import gts.client.swing.GSpaceComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class GTableHeaderCellCounterRenderer extends GTableHeaderCellRendererDefault {
  protected GCounter counter;
  protected GArrowButton clearBtn;
  
  public GTableHeaderCellCounterRenderer() {
    super();
  }
  
  public GTableHeaderCellCounterRenderer(int[] columnAlign) {
    super(columnAlign);
  }
  
  @Override
  protected void createComponents() {
    counter = new GCounter(0, 1000000, 0);
    counter.setPreferredSize(new Dimension(80, 0));
    clearBtn = new GArrowButton(GArrowButton.TYPE_X);
  }
  
  @Override
  protected void layoutLabels() {
    // Set before super.layoutLabels so the labels span the spacer, counter and button columns.
    constraints.gridwidth = 3;
    super.layoutLabels();
  }
  
  @Override
  protected void layoutComponents() {
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    // The spacer takes all extra width through weightx 1, which pushes the counter and clear
    // button to the right edge.
    add(new GSpaceComponent(), constraints);
    constraints.gridx++;
    constraints.weightx = 0;
    constraints.insets = new Insets(0, 2, 2, 0);
    constraints.fill = GridBagConstraints.NONE;
    add(counter, constraints);
    constraints.gridx++;
    constraints.insets = new Insets(0, 0, 2, 2);
    add(clearBtn, constraints);
    // The button is made square, with each side equal to the counter's preferred height.
    clearBtn.setPreferredSize(new Dimension(counter.getPreferredSize().height, counter.getPreferredSize().height));
  }
  
  public Object getValue() {
    // Element 0 is always 0. Element 1 is the counter value, or 0 when the counter is missing or
    // hidden; for example, a visible counter at 5 gives {0, 5}.
    return new int[] {0, counter != null && counter.isVisible() ? counter.getValue(): 0};
  }
  
  public void setValue(Object value) {
    int valueInt = 0;
    if (value != null) {
      if (value instanceof int[]) {
        // An int array is read at index 1, so it needs at least two elements. Types other than
        // int[] and Integer leave the counter at 0.
        valueInt = ((int[])value)[1]; 
      } else if (value instanceof Integer) {
        valueInt = (Integer)value;
      }
    }
    counter.setValue(valueInt);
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
      if (cellEditor instanceof GTableHeaderCellCounterEditor) {
        setValue(cellEditor.getEditorValue());
      }
    }
    return c;
  }
}
