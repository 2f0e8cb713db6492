/*
 * Sets up the equipment list table: column 0 is a narrow checkbox column, column 1 is fixed at 40
 * pixels, and columns 2 to 7 get combo-box header renderers and editors. Those six columns share
 * one header renderer, but each gets its own editor. Cells are drawn by EquipmentCellRenderer, so
 * checked rows look selected. A double click closes the host as OK when its OK button is visible.
 * A click on the column 0 header toggles the checkboxes of all filtered rows, and the popup
 * trigger opens the panel's equipment menu.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class EquipmentTable extends DefaultTable {

  final AgroEquipmentPanel window;

  EquipmentTable(AgroEquipmentPanel window, String forKey, GTableConfig config, GTableModel model) {
    this.window = window;
    super(forKey, config, model);
  }

  /**
   * Returns EquipmentCellRenderer for the given column indexes, so rows flagged as selected render
   * highlighted.
   */
  protected TableCellRenderer instanceTableCellRenderer(int[] columnIndexes) {
    return new EquipmentCellRenderer(this, columnIndexes);
  }

  @Override
  protected void initializeColumns() {
    super.initializeColumns();

    GCheckBox checkBoxDefault = new GCheckBox();
    checkBoxDefault.setFont(getFont());
    checkBoxDefault.setForeground(getForeground());
    checkBoxDefault.setBackground(getSelectionBackground());

    // Setting both the minimum and the maximum to 20 pins column 0 to exactly 20 pixels, wide
    // enough for the checkbox.
    columnModel.getColumn(0).setMinWidth(20);
    columnModel.getColumn(0).setMaxWidth(20);
    columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBoxDefault));

    columnModel.getColumn(1).setMinWidth(40);
    columnModel.getColumn(1).setMaxWidth(40);

    GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(renderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

    setHeaderCellRenderer(renderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

    setHeaderCellRenderer(renderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

    setHeaderCellRenderer(renderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

    setHeaderCellRenderer(renderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

    setHeaderCellRenderer(renderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);

    // Only a double click made while the OK button is visible picks the row as the dialog's OK
    // result.
    if (e.getClickCount() == 2) {
      if (window.okButton.isVisible()) {
        window.hideDialog("ACTION_OK");
      }
    }
  }

  @Override
  public void mouseClickedHeader(MouseEvent e) {
    super.mouseClickedHeader(e);
    // Select-all runs only for a click over the column 0 header, and only while totalVisible is
    // set.
    if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0 && window.totalVisible) {
      new SelectAllThread3(this);
    }
  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    // Returns true whenever the base trigger fires, even when no menu exists; the +2 offsets place
    // the menu just off the pointer.
    if (super.popupTrigger(e)) {
      if (window.equipmentPopupMenu != null) {
        window.equipmentPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
      }
      return true;
    }
    return false;
  }
}
