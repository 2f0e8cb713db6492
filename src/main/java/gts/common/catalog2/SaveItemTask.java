package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogCompany;

/**
 * Поток передачи запроса на сохранение наименования компании
 *
 */
class SaveItemTask extends GThread {
    final CatalogCompany record; //передаваемая запись
    final ItemNameEditPanel panel;

    SaveItemTask(ItemNameEditPanel panel, CatalogCompany record) {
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
        BMessage msg = panel.window.getBroker().send(record.toBroker());
        // Only a reply of type 1 counts as success; a null reply or any other type leaves the
        // dialog open and the original company untouched.
        if (msg != null && msg.type == BMessage.TYPE_OK) {
            //обновляем исходную запись
            panel.company.update(record);

            //закрываем диалоговое окно
            panel.hideDialog();

            //обновляем списки
            panel.window.reload(false);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        //разблокируем панель
        panel.enableControls();
    }
}
