/*
 * Saves a shipment for ShipmentDialog. beforeRun disables the dialog's buttons, run copies the
 * controls into the given copy and sends it through the parent panel's broker, and afterRun
 * enables the buttons again. Only a reply of type 1 updates the dialog's original record, reloads
 * the parent panel's shipments and data, and closes the dialog. A null reply or any other type
 * leaves the dialog open with the original untouched.
 */
package gts.monitor.agro;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.CommonUtils;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.OrderWorkTransNode;

class ShipmentSaveThread extends GThread {

    final OrderWorkTransNode shipment;
    final ShipmentDialog dialog;

    ShipmentSaveThread(ShipmentDialog dialog, OrderWorkTransNode shipment) {
      this.dialog = dialog;
      this.shipment = shipment;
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
      BMessage message;

      shipment.downloadPlace = dialog.downloadPlaceField.getText();
      // Each date combo's selected item is cast to GDateTimeComboBoxItem, and its date is encoded
      // for the broker message.
      shipment.downloadTime = CommonUtils.encodeDate(((GDateTimeComboBoxItem)dialog.downloadTimeField.getSelectedItem()).getDate());
      shipment.uploadPlace = dialog.uploadPlaceField.getText();
      shipment.uploadTime = CommonUtils.encodeDate(((GDateTimeComboBoxItem)dialog.uploadTimeField.getSelectedItem()).getDate());
      if (dialog.cropCombo.getSelectedItem()!=null && dialog.cropCombo.getSelectedItem() instanceof CatalogRecord) {
        shipment.agroCropId = ((CatalogRecord)dialog.cropCombo.getSelectedItem()).id;
      } else {
        shipment.agroCropId = 0; // Не входит в номенклатуру
      }
      try {
        // Text that is not a number, such as an empty field, saves a weight of 0.
        shipment.valueWeight = Double.parseDouble(dialog.weightField.getText());
      } catch (NumberFormatException x) {
        shipment.valueWeight = 0;
      }

      // Попытка посылки сообщения
      message = dialog.context.getParentPanel().getBroker().send(shipment.toBroker());

      if (message!=null && message.type == 1) {
        // ОК - передано на сервер
        // Сохраняем изменения в исходной записи
        dialog.shipment.update(shipment);
        dialog.context.getParentPanel().reloadShipments(false);
        dialog.context.getParentPanel().reload(false, true);
        dialog.hideDialog();
      }
    }

    @Override
    public void afterRun() {
      super.afterRun();
      dialog.enableControls();
    }

  }
