/*
 * Runs the wrapped DeviceEditDialogPanel's initializeAndFinish as this GThread's work, after the
 * base run step.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class BackgroundRefreshThread extends GThread {
   BackgroundRefreshThread(DeviceEditDialogPanel editor) {
      this.editor = editor;
      super();
   }

   @Override
   public void run() {
      super.run();
      editor.initializeAndFinish();
   }

   final DeviceEditDialogPanel editor;
}
