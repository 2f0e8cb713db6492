/*
 * Background refresh of the clients panel: it reloads the panel data with flag true, then tells
 * the table model that all of its data changed.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class RefreshThread3 extends GThread {
    final CatalogObjectsClientsPanel owner;

    RefreshThread3(CatalogObjectsClientsPanel owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void beforeRun() {
        // Disables the panel's OK and Cancel buttons; afterRun enables both again.
        super.beforeRun();
        owner.okButton.setEnabled(false);
        owner.cancelButton.setEnabled(false);
    }

    @Override
    public void run() {
        super.run();
        owner.refreshData(true);
        // Must follow refreshData so the table repaints against the fresh data.
        owner.table.getModel().fireTableDataChanged();
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.okButton.setEnabled(true);
        owner.cancelButton.setEnabled(true);
    }
}
