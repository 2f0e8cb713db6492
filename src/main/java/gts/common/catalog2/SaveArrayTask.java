/*
 * Saves a Contact edited in a BasicEditDialog. beforeRun disables the dialog's controls. run
 * copies the name, alias and code fields into record.name as a three-element array, sends
 * record.toBroker() through the panel's broker and, on a TYPE_OK reply, updates the record, hides
 * the dialog and refreshes the panel. afterRun re-enables the controls.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;

/**
 * Поток передачи запроса на сохранение записи
 *
 */
class SaveArrayTask extends GThread {
    final ArrayEditHelper helper;

    SaveArrayTask(ArrayEditHelper helper) {
        this.helper = helper;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();

        //блокируем панель
        ((BasicEditDialog) helper.getDialogPanel()).disableControls();
    }

    @Override
    public void run() {
        super.run();

        // Index order is fixed: 0 is name, 1 is alias and 2 is code, the same indices
        // ThreeFieldPanel reads back. The texts are stored untrimmed.
        helper.record.name = new String[]{((BasicEditDialog) helper.getDialogPanel()).nameField.getText(),
                ((BasicEditDialog) helper.getDialogPanel()).aliasField.getText(), ((BasicEditDialog) helper.getDialogPanel()).codeField.getText()};

        //передаём запрос
        BMessage msg = helper.panel.broker.send(helper.record.toBroker());
        // On a null reply or any type other than TYPE_OK, the dialog stays open and record.name
        // keeps the typed values.
        if (msg != null && msg.type == BMessage.TYPE_OK) {
            //обновляем запись
            helper.record.update(helper.record);

            //закрываем диалоговое окно
            ((BasicEditDialog) helper.getDialogPanel()).hideDialog();

            //обновляем списки
            helper.panel.refresh(false);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        //разблокируем панель
        ((BasicEditDialog) helper.getDialogPanel()).enableControls();
    }
}
