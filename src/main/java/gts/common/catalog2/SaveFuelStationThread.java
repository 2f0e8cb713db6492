package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.FuelStation2;

class SaveFuelStationThread extends GThread
{
   final FuelStation2 fuelStation;
   final FuelStationEditPanel dialog;

   /**
    * Both fields must be assigned before the base constructor runs, because it starts the thread.
    */
   SaveFuelStationThread(FuelStationEditPanel dialog, FuelStation2 fuelStation)
   {
      // fields are set before the thread is started by the base constructor
      this.dialog = dialog;
      this.fuelStation = fuelStation;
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

      // Save FuelStation to Broker
      BMessage m = dialog.catalogPanel.getBroker().saveCatalogFuelStation(fuelStation.toBrokerObject());
      // Only a reply of type 1 counts as success; otherwise the dialog stays open with the user's
      // input.
      if (m != null && m.type == BMessage.TYPE_OK) {
         // Update current catalog snapshot
         dialog.fuelStation.update(fuelStation);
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

      dialog.enableControls();
   }
}
