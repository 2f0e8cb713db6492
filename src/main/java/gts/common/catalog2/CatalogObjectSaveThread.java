/*
 * Saves an edited catalog item through the parent panel's broker connection. beforeRun disables
 * the editor's controls and afterRun re-enables them. Only a non-null reply of type TYPE_OK
 * updates the original item, hides the dialog and calls reload(false). Because false is passed as
 * runInThread, that reload fetches and redraws synchronously on this thread. Any other reply
 * leaves the dialog open.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class CatalogObjectSaveThread extends GThread {

    final ComboItem catalogObject;
    final CatalogObjectEditPanel panel;

    CatalogObjectSaveThread(CatalogObjectEditPanel panel, ComboItem catalogObject) {
        this.panel = panel;
        this.catalogObject = catalogObject;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        panel.disableControls();
    }

    @Override
    public void run() {
        super.run();

        BMessage m = panel.parentPanel.getBroker().send(catalogObject.toBroker());

        if (m != null && m.type == BMessage.TYPE_OK) {
            panel.catalogObject.update(catalogObject);
            panel.hideDialog();
            panel.parentPanel.reload(false);
        }

    }

    @Override
    public void afterRun() {
        super.afterRun();
        panel.enableControls();
    }

}
