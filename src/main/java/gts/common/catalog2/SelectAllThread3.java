/*
 * Toggles the checked flag of every filtered equipment row: all rows become unchecked only when
 * every row is already checked, and otherwise all become checked. It then updates the panel's
 * total label and repaints the table.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

class SelectAllThread3 extends GThread {

  final EquipmentTable table;

  SelectAllThread3(EquipmentTable table) {

    this.table = table;
    super();

  }

  @Override
  public void run() {
    super.run();

    int checkedCount = 0;
    int uncheckedCount = 0;

    Object[] checked = table.getModel().getFilteredDataList().toArray();
    for (int i = 0; i < checked.length; i++) {
      if (((AgroEquipment) checked[i]).isSelected()) {
        checkedCount++;

      } else {
        uncheckedCount++;

      }

    }

    boolean everyBodyMustBeChecked;
    // With 3 rows all checked this clears every row; with 2 of 3 checked, it checks all, and an
    // empty list changes nothing.
    if (checkedCount > 0 && uncheckedCount == 0) {
      everyBodyMustBeChecked = false;

    } else {
      everyBodyMustBeChecked = true;

    }

    for (int i = 0; i < checked.length; i++) {
      ((AgroEquipment) checked[i]).setSelected(everyBodyMustBeChecked);
    }

    table.window.updateTotalLabel();

  }

  @Override
  public void afterRun() {
    super.afterRun();

    table.repaint();

  }

}
