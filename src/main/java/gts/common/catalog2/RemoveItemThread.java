package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.CatalogRecord;

/**
 * Поток удаления записи и последующего обновления табличного представления данных
 */
class RemoveItemThread
extends GThread {

    /**
     * Ссылка на внешний класс
     */
    final AgroCropsDialog owner;
    
    /**
     * Запись для удаления
     */
    final CatalogRecord group;


    /**
     * Конструктор
     * 
     * @param _owner Ссылка на внешний класс
     * @param _group запись для удаления
     */
    RemoveItemThread(AgroCropsDialog _owner, CatalogRecord _group) {
        this.owner = _owner;
        this.group = _group;
        super();
    }


    /**
     * Removal comes before the reload, so the reloaded table no longer contains the removed
     * record.
     */
    @Override
    public void run() {
        super.run();
        //Удалить запись
        owner.broker.removeAgroCrop(group.id);
        //Обновить данные в таблице
        owner.reloadData(false);
    }
}
