package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.UIManager;

/**
 * Resets the device's counters through the broker, showing a busy label on the action button until
 * done.
 */
class DeleteDeviceThread2 extends GThread {
   DeleteDeviceThread2(DeviceEditDialogPanel editor, CounterConfigPanel properties) {
      this.editor = editor;
      this.properties = properties;
      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      properties.getActionButton().setText(UIManager.getStrings().get(844) +
         "...");
      // Button and editor stay disabled until afterRun restores them.
      properties.getActionButton().setEnabled(false);
      editor.disableControls();
   }

   @Override
   public void run() {
      super.run();
      editor.deviceBroker.resetCounters(editor.device.getId());
   }

   @Override
   public void afterRun() {
      super.afterRun();
      editor.enableControls();
      properties.getActionButton().setState(false);
      properties.getActionButton().setEnabled(true);
      properties.getActionButton().setText(UIManager.getStrings().get(843));
   }

   final CounterConfigPanel properties;
   final DeviceEditDialogPanel editor;
}
