package gts.common.catalog2;

import gts.client.swing.GThread;

/**
 * Поток обновления данных справочника
 */
class RefreshThread5
extends GThread {
    
    /**
     * Ссылка на внешний класс
     */
    final AgroCropsDialog owner;


    /**
     * Конструктор
     * 
     * @param _owner Ссылка на внешний класс
     */
    RefreshThread5(AgroCropsDialog _owner) {
        this.owner = _owner;
        super();
    }


    @Override
    public void beforeRun() {
        // Both buttons are disabled so that the dialog cannot be closed while the store is being
        // reloaded.
        super.beforeRun();
        //Сделать кнопки "ОК" и "Отмена" недоступными на период выполнения
        owner.okButton.setEnabled(false);
        owner.cancelButton.setEnabled(false);
    }

    @Override
    public void run() {
        super.run();
        // The reload must finish before the table is told that its data changed, or the table
        // would show stale rows.
        owner.cropStore.refreshCrops();
        owner.cropsTable.getModel().fireTableDataChanged();
    }
    
    @Override
    public void afterRun() {
        super.afterRun();
        //Сделать кнопки "ОК" и "Отмена" снова доступными после выполнения
        owner.okButton.setEnabled(true);
        owner.cancelButton.setEnabled(true);
    }
}
