/*
 * Runs the panel's reloadData on a GThread and passes through, unchanged, whether to select the
 * first equipment, a string id and a schedule id.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class LoadTreeThread extends GThread {

  final AgroEquipmentPanel window;
  final boolean selectFirstEquipment;
  final String strId;
  final int schedudeId;

  LoadTreeThread(AgroEquipmentPanel window, boolean selectFirstEquipment, String strId, int scheduleId) {
    this.window = window;
    this.selectFirstEquipment = selectFirstEquipment;
    this.strId = strId;
    this.schedudeId = scheduleId;
    super();

  }

  @Override
  public void run() {
    super.run();

    window.reloadData(selectFirstEquipment, strId, schedudeId);

  }

}
