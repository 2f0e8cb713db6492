package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.CatalogRecord;

/**
 * Поток передачи запроса на сохранение записи
 *
 */
class SaveRecordTask extends GThread {
    final CatalogRecord record; //передаваемая запись
    final EntityEditPanel panel;

    SaveRecordTask(EntityEditPanel panel, CatalogRecord record) {
        this.panel = panel;
        this.record = record;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();

        //блокируем панель
        panel.disableControls();
    }

    @Override
    public void run() {
        // Runs off the event thread; the dialog stays open with controls disabled until afterRun.
        super.run();

        //передаём запрос
        BMessage msg = panel.owner.getBroker().send(record.toBroker());
        // Only a reply of type 1 counts as success; otherwise the dialog stays open and the
        // original record is not updated.
        if (msg != null && msg.type == BMessage.TYPE_OK) {

            //обновляем исходную запись
            panel.record.update(record);

            //закрываем диалоговое окно
            panel.hideDialog();

            //обновляем списки
            panel.owner.reload(false, true);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        //разблокируем панель
        panel.enableControls();
    }
}
