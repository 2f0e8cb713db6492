/*
 * Collects the ids of checked equipment among the table's filtered rows, sends one move request to
 * the target group parsed from the action command, and redraws the panel. Nothing is sent when no
 * row is checked.
 */
package gts.common.catalog2;

import gts.broker.agro.BAgroEquipmentMove;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroEquipment;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

class MoveSelectedThread extends GThread {

  final AgroEquipmentPanel window;
  final ActionEvent event;

  MoveSelectedThread(AgroEquipmentPanel window, ActionEvent event) {
    this.window = window;
    this.event = event;
    super();
  }

  @Override
  public void run() {
    super.run();

    // Отфильтрованные строки таблицы
    Object[] checked = window.equipmentTable.getModel().getFilteredDataList().toArray();

    // Получаем идентификаторы объектов, которые нужно перенести
    List<Integer> agroEquipmentIdList = new ArrayList<>();
    for (Object ae : checked) {
      if (((AgroEquipment) ae).isSelected()) {
        agroEquipmentIdList.add(((AgroEquipment) ae).id);
      }
    }

    if (!agroEquipmentIdList.isEmpty()) {

      // The target group id is the text after the first hyphen, so the command x-12 gives 12; a
      // command with no hyphen or no number there throws instead of sending.
      int agroEquipmentGroupId = Integer.parseInt(event.getActionCommand().split("-")[1]);

      // Посылаем запрос на сервер
      window.broker.send(new BAgroEquipmentMove(CommonUtils.getIntegerArray(agroEquipmentIdList), agroEquipmentGroupId));

      window.showPanel(false);
    }
  }

}
