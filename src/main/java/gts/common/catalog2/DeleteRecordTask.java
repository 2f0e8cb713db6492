/*
 * Removes one sensor group by its id through the panel's broker on a GThread, then refreshes the
 * panel's lists with false.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensorGroup;

/**
 * Поток удаления записи
 *
 */
class DeleteRecordTask extends GThread {
    final CatalogSensorGroup record; //передаваемая запись
    final CatalogSensorGroupsPanel panel;

    DeleteRecordTask(CatalogSensorGroupsPanel panel, CatalogSensorGroup record) {
        this.panel = panel;
        this.record = record;
        super();
    }

    @Override
    public void run() {
        // The base run() is called before the broker request is made.
        super.run();

        //передаём запрос
        panel.broker.deleteSensorGroup(record.id);

        //обновляем списки
        panel.refresh(false);
    }
}
