/*
 * Sends a ZoneRadiusDialog's new radius for its zones. beforeRun disables the dialog's buttons and
 * afterRun re-enables them. run sends a BZoneEditRadius through the owner's broker.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.broker.zones.BZoneEditRadius;
import gts.client.swing.GThread;
import gts.common.UIManager;

class ZoneRadiusEditThread extends GThread {
    final ZoneRadiusDialog dialog;

    ZoneRadiusEditThread(final ZoneRadiusDialog dialog) {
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

        // send the new radius to the server
        BMessage answer = dialog.owner.getMonitor().getBroker().send(new BZoneEditRadius(dialog.zoneIds, dialog.radius));
        // Only an answer of type 1 stores the radius under the ZoneRadius setting, closes the
        // dialog and calls setDevicesOpen(false); any other answer or none leaves the dialog open.
        if (answer != null
                && answer.type == 1) {
            UIManager.settings.put("ZoneRadius", Double.valueOf(dialog.radius));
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
