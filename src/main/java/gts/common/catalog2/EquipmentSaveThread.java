/*
 * Sends edited equipment to the broker with the dialog's buttons disabled; an OK reply copies it
 * into the dialog's equipment, hides the dialog and redraws the host panel.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

class EquipmentSaveThread extends GThread {

  final EquipmentEditDialog dialog;
  final AgroEquipment equipment;

  EquipmentSaveThread(EquipmentEditDialog dialog, AgroEquipment equipment) {
    this.dialog = dialog;
    this.equipment = equipment;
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
    BMessage bMessage = dialog.host.getBroker().send(equipment.toBroker());
    // Any other reply, including null, keeps the dialog open and does not update dialog.equipment.
    if (bMessage != null && bMessage.type == BMessage.TYPE_OK) {
      dialog.equipment.update(equipment);
      dialog.hideDialog();
      dialog.host.showPanel(false);
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    dialog.enableControls();
  }
}
