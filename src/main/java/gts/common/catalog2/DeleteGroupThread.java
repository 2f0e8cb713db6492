/*
 * Deletes an equipment group by its id through the panel's broker on a GThread, then has the panel
 * redraw its contents with showPanel(false).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipmentGroup;

class DeleteGroupThread extends GThread {

  final AgroEquipmentPanel window;
  final AgroEquipmentGroup group;

  DeleteGroupThread(AgroEquipmentPanel window, AgroEquipmentGroup group) {
    this.window = window;
    this.group = group;
    // Fields are assigned before super() so they are already set while the superclass constructor
    // runs.
    super();
  }

  @Override
  public void run() {
    super.run();
    window.broker.deleteAgroEquipmentGroup(group.id);
    window.showPanel(false);
  }
}
