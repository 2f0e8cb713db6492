/*
 * Background job that deletes, through the panel's broker, the catalog object whose id is the
 * given item's id, then reloads the panel with flag false.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class RemoveUserThread extends GThread {
    final CatalogObjectsClientsPanel owner;
    final ComboItem user;

    RemoveUserThread(CatalogObjectsClientsPanel owner, ComboItem user) {
        this.owner = owner;
        this.user = user;
        super();
    }

    @Override
    public void run() {
        super.run();
        owner.broker.deleteCatalogObject(user.id);
        owner.reload(false);
    }
}
