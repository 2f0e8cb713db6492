/*
 * Saves the group edited in a DeviceGroupNameDialog through the monitor's broker. When the
 * response type is 1, it copies the saved data into the cached group, refreshes the group list and
 * closes the dialog. It then syncs the selector's mode in afterRun.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog2.DeviceGroupNameDialog;
import gts.common.device.DeviceGroup;

class DeleteTrackerThread extends GThread {
    boolean updated;
    final DeviceGroupNameDialog dialog;
    final DeviceSelector owner;

    DeleteTrackerThread(DeviceSelector deviceSelector, DeviceGroupNameDialog deviceGroupNameDialog) {
        owner = deviceSelector;
        dialog = deviceGroupNameDialog;
        super();
    }

    public void run() {
        super.run();
        DeviceGroup group = dialog.getGroup();
        BMessage response = owner.monitor.getBroker().saveDeviceGroup(group.getBDeviceGroup());
        // A null response or any other type leaves the cache untouched and the dialog open, and
        // afterRun then skips syncMode.
        if (response != null && response.type == 1) {
            DeviceGroup cachedGroup = owner.monitor.getDevices().getGroup(group.getId());
            if (cachedGroup != null) {
                // Updating the cached object in place keeps existing references to that group
                // current.
                cachedGroup.setBDeviceGroup(group.getBDeviceGroup());
            }

            updated = true;
            owner.monitor.getDevices().refreshGroups();
            dialog.hideDialog();
        }
    }

    /**
     * Runs after run finishes; the flag set in run decides whether the view is resynced.
     */
    public void afterRun() {
        super.afterRun();
        if (updated) {
            owner.syncMode();
        }
    }
}
