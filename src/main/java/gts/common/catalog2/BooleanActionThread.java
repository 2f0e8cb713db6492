package gts.common.catalog2;

import gts.client.swing.GThread;

/**
 * Background thread that reloads the dialog's data, passing the flag given at construction.
 */
class BooleanActionThread
extends GThread {
    
    /**
     * Ссылка на внешний класс
     */
    final AgroCropsDialog owner;
    
    /**
     * Флаг, передаваемый при обновлении данных
     */
    final boolean enabled;


    /**
     * Конструктор
     * 
     * @param _owner Ссылка на внешний класс
     * @param _enabled флаг, передаваемый при обновлении данных
     */
    BooleanActionThread(AgroCropsDialog _owner, boolean _enabled) {
        this.owner = _owner;
        this.enabled = _enabled;
        super();
    }


    @Override
    public void run() {
        super.run();
        owner.refreshData(enabled);
    }
}
