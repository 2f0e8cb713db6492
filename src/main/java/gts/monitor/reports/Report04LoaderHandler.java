/*
 * Turns a finished report load into the owner panel's work list, with one selected work item per
 * qualifying device. onValueAdded marks the start: it disables the zone-loading button, shows its
 * loader and empties owner.workList. onValueRemoved then walks the LoaderReport_04 data list and
 * fills that list. In a finally block it restores the button and refreshes the owner's table. Both
 * callbacks act on the owner's workList and button, so the clear in onValueAdded is expected to
 * come before the refill.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport04;
import gts.common.DelegatingListener;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.report.LoaderReport_04;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Вспомогательный класс для формирования списка используемых Устройств.
 */
class Report04LoaderHandler extends DelegatingListener {
  
  final Report25SettingPanel owner;

  Report04LoaderHandler(Report25SettingPanel owner) {
    super();
	this.owner = owner;
  }
  
  @Override
  public void onValueAdded(Object object) {
	owner.loadZonesButton.setEnabled(false);
	owner.loadZonesButton.setVisibleGLoader(true);
	// Очищаем список работ.
	owner.workList.clear();
	super.onValueAdded(object);
  }

  @Override
  public void onValueRemoved(Object object) {
	List<Integer> usedDevices = new ArrayList<>();
    try {
      List report04List = ((LoaderReport_04) object).getDataList();
      BReport04 report04 = null;
      if (report04List != null) {
        Iterator iterator = report04List.iterator();
        while (iterator.hasNext()) {
          Object obj = iterator.next();
          if (obj != null && obj instanceof BReport04) {
            report04 = (BReport04) obj;
            // A device is taken once, from its first row that passes; a timeZone of zero or less
            // always passes, otherwise it must reach getMinTimeInZone(). Example: with a minimum
            // of 300, device 5 rows with 120 then 400 skip the first and add the second.
            if (usedDevices.indexOf(report04.deviceId) < 0 &&
                (report04.timeZone <= 0
                    || report04.timeZone >= owner.getMinTimeInZone())) {
              usedDevices.add(report04.deviceId);
              AgroOrder order = new AgroOrder();
              order.deviceId = report04.deviceId;
              AgroOrderItem item = new AgroOrderItem(order.id);
              item.setAgroOrder(order);
              item.zoneId = report04.zoneId;
              item.setSelected(true);
              // The owner fills equipment data while the item is selected and before it joins
              // workList.
              owner.fillEquipmentData(item);
              owner.workList.add(item);
            }
          }
        }
      }
    } finally {
      // Runs even when the cast or a lookup throws, so the button is re-enabled, the loader hidden
      // and the table refreshed whatever happened.
      owner.loadZonesButton.setEnabled(true);
      owner.loadZonesButton.setVisibleGLoader(false);
      owner.table.getModel().fireTableDataChanged();
      super.onValueRemoved(object);
    }
  }

}
