package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.FuelTerminal;

class SaveFuelTerminalThread extends GThread
{
   final FuelTerminal terminal;
   final FuelTerminalEditPanel dialog;

   /**
    * Both fields must be assigned before the base constructor runs, because it starts the thread.
    */
   SaveFuelTerminalThread(FuelTerminalEditPanel dialog, FuelTerminal terminal)
   {
      // fields are set before the thread is started by the base constructor
      this.dialog = dialog;
      this.terminal = terminal;
      super();
    }

    @Override
   public void beforeRun()
   {
      super.beforeRun();

      // Controls stay disabled during the broker call so the save cannot be sent twice.
      dialog.disableControls();
   }

   @Override
   public void run()
   {
      super.run();

      // Save FuelTerminal to Broker
      BMessage m = dialog.catalogPanel.getBroker().saveCatalogFuelStation(terminal.toBrokerObject());
      // Only a reply of type 1 counts as success; otherwise the dialog stays open with the user's
      // input.
      if (m != null && m.type == BMessage.TYPE_OK) {
         // Update current catalog snapshot
         dialog.terminal.update(terminal);
         // Close dialog panel
         dialog.hideDialog();
         // Reload catalogs
         dialog.catalogPanel.reload(false);

      }
   }

   @Override
   public void afterRun()
   {
      super.afterRun();

      // Controls are re-enabled after any reply, so a failed save can be retried.
      dialog.enableControls();
   }
}
