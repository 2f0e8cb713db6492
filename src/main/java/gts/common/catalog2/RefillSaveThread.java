/*
 * Sends an edited FuelEntry copy to the broker for RefillDialog, with the dialog's buttons
 * disabled meanwhile. Only a reply of type OK copies it into the dialog's original entry, hides
 * the dialog and reloads the owner; otherwise the dialog stays open for another try.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.FuelEntry;

class RefillSaveThread extends GThread {

    final FuelEntry entry;
    final RefillDialog dialog;

    RefillSaveThread(RefillDialog dialog, FuelEntry entry) {
        this.dialog = dialog;
        this.entry = entry;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();

        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();

        BMessage response = dialog.owner.getBroker().
                send(entry.toBroker());
        if (response != null && response.type == BMessage.TYPE_OK) {
            dialog.entry.update(entry);
            dialog.hideDialog();
            dialog.owner.reload(false);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
};
