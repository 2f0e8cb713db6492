/*
 * Sends an edited group to the broker while the dialog's buttons are disabled. On an OK reply it
 * copies the result into the dialog's group, closes the dialog and reopens the panel at that
 * group's name and id.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipmentGroup;

class EquipmentGroupSaveThread extends GThread {

  final EquipmentGroupEditDialog dialog;
  final AgroEquipmentGroup group;

  EquipmentGroupSaveThread(EquipmentGroupEditDialog dialog, AgroEquipmentGroup group) {
    this.dialog = dialog;
    this.group = group;
    super();
  }

  @Override
  public void beforeRun() {
    super.beforeRun();
    dialog.disableControls();
  }

  @Override
  public void run() {
    super.run();
    BMessage bMessage = dialog.window.getBroker().send(group.toBroker());
    // A null or non-OK reply leaves the dialog open so the user can try again; afterRun re-enables
    // its buttons.
    if (bMessage != null && bMessage.type == BMessage.TYPE_OK) {
      dialog.group.update(group);
      dialog.hideDialog();
      dialog.window.openPanelAt(false, group.name, group.id);
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    dialog.enableControls();
  }
}
