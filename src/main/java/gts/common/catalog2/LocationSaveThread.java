/*
 * Sends an edited FuelStation copy to the broker for LocationDialog, with the dialog's buttons
 * disabled around the call. Only an OK reply copies the values into the dialog's original station,
 * hides the dialog and calls reload(false) on the owning panel. A null or other reply leaves the
 * dialog open with its input intact.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.FuelStation;

class LocationSaveThread extends GThread {

    final FuelStation station;
    final LocationDialog dialog;

    LocationSaveThread(LocationDialog dialog, FuelStation station) {
        this.dialog = dialog;
        this.station = station;
        super();
    }//LocationSaveThread

    @Override
    public void beforeRun() {
        super.beforeRun();

        dialog.disableControls();
    }//beforeRun

    @Override
    public void run() {
        super.run();

        BMessage response1 = dialog.owner.getBroker().
                send(station.toBroker());
        if (response1 != null && response1.type == BMessage.TYPE_OK) {
            dialog.station.update(station);
            dialog.hideDialog();

            dialog.owner.reload(false);
        }
    }//run

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }//afterRun
};
