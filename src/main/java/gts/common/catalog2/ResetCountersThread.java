/*
 * Background job that asks the editor's device broker to reset the counters of the edited device.
 * beforeRun marks the counter panel's action button busy and disables the editor. afterRun
 * restores the button's state, enabled flag and label, and re-enables the editor.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.UIManager;

class ResetCountersThread extends GThread {
   ResetCountersThread(DeviceEditDialogPanel editor, CounterConfigPanel counterPanel) {
      this.editor = editor;
      this.counterPanel = counterPanel;
      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      // While the reset runs, the button shows string 844 followed by "..."; afterRun puts back
      // string 843.
      counterPanel.getActionButton().setText(UIManager.getStrings().get(844) +
         "...");
      counterPanel.getActionButton().setEnabled(false);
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
      counterPanel.getActionButton().setState(false);
      counterPanel.getActionButton().setEnabled(true);
      counterPanel.getActionButton().setText(UIManager.getStrings().get(843));
   }

   final CounterConfigPanel counterPanel;
   final DeviceEditDialogPanel editor;
}
