/*
 * Background job that, after GThread's own run step, asks the owning clients panel to refresh its
 * data with the flag fixed at construction.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ApplyFlagThread extends GThread {
    final CatalogObjectsClientsPanel owner;
    final boolean flag;

    ApplyFlagThread(CatalogObjectsClientsPanel owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
        super();
    }

    @Override
    public void run() {
        super.run();
        owner.refreshData(flag);
    }
}
