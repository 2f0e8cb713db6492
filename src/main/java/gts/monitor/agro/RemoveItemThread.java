/*
 * Background deletion of one agro work: run asks the panel's broker to delete the item by its id,
 * then calls the panel's showReloading(false).
 */
package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.agrocache.WorkNode;

/**
 * The Class RemoveItemThread.
 */
class RemoveItemThread extends GThread {

    final WorkNode item;
    final AgroWorksPanel panel;

    RemoveItemThread(AgroWorksPanel panel, WorkNode item) {
        this.panel = panel;
        this.item = item;
        super();
    }

    @Override
    public void run() {
        super.run();
        panel.broker.deleteAgroWork(item.id);
        panel.showReloading(false);
    }

}
