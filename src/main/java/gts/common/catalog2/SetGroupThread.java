/*
 * Moves one equipment to another group by sending a copy whose group id comes from the action
 * command, then redraws the panel; the equipment object passed in is not changed.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

import java.awt.event.ActionEvent;

class SetGroupThread extends GThread {

  final AgroEquipment equipment;
  final AgroEquipmentPanel window;
  final ActionEvent event;

  SetGroupThread(AgroEquipmentPanel window, ActionEvent event, AgroEquipment equipment) {
    this.window = window;
    this.event = event;
    this.equipment = equipment;
    super();
  }

  @Override
  public void run() {
    super.run();

    // The group id is the text after the first hyphen, so x-7 gives 7.
    int agroEquipmentGroupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
    AgroEquipment agroEquipment = equipment.copy();
    agroEquipment.agroEquipmentGroupId = agroEquipmentGroupId;

    window.broker.send(agroEquipment.toBroker());

    window.showPanel(false);
  }

}
