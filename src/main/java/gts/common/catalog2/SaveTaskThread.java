/*
 * Saves the dialog's task in stages: beforeRun disables the dialog's controls, run builds the task
 * and sends it through the broker, and afterRun re-enables them.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;

class SaveTaskThread extends GThread {

    final DeviceCommandTaskDialog dialog;

    SaveTaskThread(DeviceCommandTaskDialog dialog) {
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
        BMessage message = dialog.controller.getBroker().saveDeviceCommandTask(dialog.buildTask());
        // A null reply or any non-OK type leaves the dialog open with its values for another try.
        if (message != null) {
            if (message.type == BMessage.TYPE_OK) {
                // Hide dialog
                dialog.hideDialog();
                // Reload task
                dialog.controller.reloadTasks();
            }
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
