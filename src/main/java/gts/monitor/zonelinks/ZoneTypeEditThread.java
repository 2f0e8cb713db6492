/*
 * Sends a ZoneTypeDialog's selected index for its zones as a BZoneEditType, with the index cast to
 * a byte. The dialog's buttons are disabled in beforeRun and re-enabled in afterRun.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.broker.zones.BZoneEditType;
import gts.client.swing.GThread;

class ZoneTypeEditThread extends GThread {
    final ZoneTypeDialog dialog;

    ZoneTypeEditThread(final ZoneTypeDialog dialog) {
        this.dialog = dialog;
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

        // send the new zone type to the server
        BMessage answer = dialog.owner.getMonitor().getBroker().send(new BZoneEditType(dialog.zoneIds, (byte) dialog.typeIndex));
        // Only an answer of type 1 closes the dialog and calls setDevicesOpen(false); any other
        // answer or none leaves it open.
        if (answer != null
                && answer.type == 1) {
            dialog.hideDialog();
            dialog.owner.setDevicesOpen(false);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
