/*
 * Saves a FieldWorkDialog entry once for each selected zone, reusing one entry copy. beforeRun
 * disables the dialog's buttons, run sets the zone id and the form values and sends the entry, and
 * afterRun enables the buttons again. The original entry is updated, the monitor reloaded and the
 * dialog closed only after the last zone's send gets a reply of type 1. A failed send stops the
 * loop and leaves the dialog open.
 */
package gts.monitor.agro;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.zones.Zone;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.CatalogRecord;

class WorkSaveThread extends GThread {

    final AgroOrderItem entry;
    final FieldWorkDialog dialog;

    WorkSaveThread(FieldWorkDialog dialog, AgroOrderItem entry) {
      this.dialog = dialog;
      this.entry = entry;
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
      for (int i=0;i<dialog.selectedZones.size();i++) {
        Zone zone = (Zone)dialog.selectedZones.get(i);

        // Only the zone id differs from one pass to the next; the same entry object is sent each
        // time.
        entry.zoneId = zone.id;
        entry.workNew = dialog.newWorkRadio.isSelected();
        entry.workRepeated = dialog.repeatedWorkRadio.isSelected();
        // Any item that is not a CatalogRecord, such as the placeholder string for a crop missing
        // from the catalog, gives crop id 0.
        if (dialog.cropCombo.getSelectedItem()!=null && dialog.cropCombo.getSelectedItem() instanceof CatalogRecord) {
          entry.agroCropId = ((CatalogRecord)dialog.cropCombo.getSelectedItem()).id;
        } else {
          entry.agroCropId = 0; // Не входит в номенклатуру
        }
        try {
          // A blank or non-numeric year saves 0.
          entry.yearCrop = Integer.parseInt(dialog.yearField.getText());
        } catch (NumberFormatException x) {
          entry.yearCrop = 0;
        }

        // Попытка посылки сообщения
        message = dialog.context.getMonitor().getBroker().send(entry.toBroker());

        // When a later zone fails, messages already sent for earlier zones remain sent.
        if (message!=null && message.type == 1) {
          // ОК - передано на сервер
          if (i==dialog.selectedZones.size()-1) {
            // Сохраняем изменения в исходной записи
            dialog.workEntry.update(entry);
            dialog.context.getMonitor().reloadWorks(false);
            dialog.context.getMonitor().reload(false, true);
            dialog.hideDialog();
          }
        } else {
            // Не удалось передать сообщение
            break;
        }
      }
    }

    @Override
    public void afterRun() {
      super.afterRun();
      dialog.enableControls();
    }

  }
