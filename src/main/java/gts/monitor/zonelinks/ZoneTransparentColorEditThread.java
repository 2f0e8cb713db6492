/*
 * Sends a ZoneTransparentColorDialog's value for its zones as a BZoneEditTransparentColor through
 * the owner's broker. The dialog's buttons are disabled in beforeRun and re-enabled in afterRun.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.broker.zones.BZoneEditTransparentColor;
import gts.client.swing.GThread;

class ZoneTransparentColorEditThread extends GThread {
    final ZoneTransparentColorDialog dialog;

    ZoneTransparentColorEditThread(final ZoneTransparentColorDialog dialog) {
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

        // send the new transparency to the server
        BMessage answer = dialog.owner.getMonitor().getBroker().send(new BZoneEditTransparentColor(dialog.zoneIds, dialog.transparentColor));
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
