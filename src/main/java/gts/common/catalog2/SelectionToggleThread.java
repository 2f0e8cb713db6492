package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.CatalogRecord;

/**
 * Поток отметки или снятия отметки всех отфильтрованных записей справочника
 */
class SelectionToggleThread
extends GThread {
    
    /**
     * Ссылка на внешний класс
     */
    final VisibleColumnsTable panel;


    /**
     * Конструктор
     * 
     * @param _panel таблица справочника культур
     */
    SelectionToggleThread(VisibleColumnsTable _panel) {
        this.panel = _panel;
        super();
    }


    @Override
    public void run() {
        super.run();
        int selectedItems = 0;
        int notSelectedItems = 0;
        // Works on a snapshot array, so changes to the filtered list during the loops do not
        // affect them; every item must be a CatalogRecord, otherwise a ClassCastException is
        // thrown.
        Object[] items = panel.getModel().getFilteredDataList().toArray();
        for (int i = 0; i < items.length; i++) {
            if (((CatalogRecord) items[i]).isSelected()) {
                selectedItems++;
            } else {
                notSelectedItems++;
            }
        }
        //Если отмечены все записи, отметка снимается, иначе ставится всем
        boolean select = !(selectedItems > 0 && notSelectedItems == 0);
        for (int i = 0; i < items.length; i++) {
            ((CatalogRecord) items[i]).setSelected(select);
        }
        // The count label is updated from the worker thread, before afterRun repaints the table.
        panel.catalog.updateCountLabel();
    }

    @Override
    public void afterRun() {
        super.afterRun();
        panel.repaint();
    }
}
