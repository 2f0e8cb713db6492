/*
 * Rebuilds the panel and its group tree with OK and Cancel disabled. When the initial group id is
 * positive, it selects that group. When the initial equipment id is positive, it then selects the
 * first filtered table row with that id.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

class RefreshThread6 extends GThread {

  final AgroEquipmentPanel window;

  RefreshThread6(AgroEquipmentPanel window) {
    this.window = window;
    super();
  }

  @Override
  public void beforeRun() {
    super.beforeRun();
    window.okButton.setEnabled(false);
    window.cancelButton.setEnabled(false);
  }

  @Override
  public void run() {
    super.run();
    window.showPanel(false);
    window.groupTree.refreshTree(window.createTreeRoot());
    
    
    
    if (window.initialGroupId > 0) {
      
      window.groupTree.findNodeTree(window.initialGroupId);

    }

    if (window.initialEquipmentId > 0) {
      // Rows are matched in the filtered list, and the list index is used directly as the table
      // row; an equipment hidden by the filter is not selected.
      Object[] equipments = window.equipmentTable.getModel().getFilteredDataList().toArray();
      if (equipments != null && equipments.length > 0) {
        for (int i = 0; i < equipments.length; i++) {
          if (equipments[i] != null && equipments[i] instanceof AgroEquipment 
              && ((AgroEquipment) equipments[i]).id == window.initialEquipmentId) {
            window.equipmentTable.setRowSelectionInterval(i, i);
            // Stops at the first match, so a duplicate id selects only the first of its rows.
            return;

          }
        }

      }

    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    window.okButton.setEnabled(true);
    window.cancelButton.setEnabled(true);
  }

}
