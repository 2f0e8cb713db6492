package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.FuelType;

class SaveFuelTypeThread extends GThread
{
   final FuelType fuelType;
   final FuelTypeEditPanel dialog;

   SaveFuelTypeThread(FuelTypeEditPanel dialog, FuelType fuelType)
   {
      // fields are set before the thread is started by the base constructor
      this.dialog = dialog;
      this.fuelType = fuelType;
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

      // Save FuelType to Broker
      BMessage m = dialog.fuelTypePanel.getBroker().saveCatalogFuelType(fuelType.toBroker());
      // Only a reply of type 1 counts as success; otherwise the dialog stays open.
      if (m != null && m.type == BMessage.TYPE_OK) {

         // Update current catalog snapshot
         dialog.fuelType.update(fuelType);
         // Close dialog panel
         dialog.hideDialog();

         // Reload catalogs
         dialog.fuelTypePanel.reload(false);

      }
   }

   @Override
   public void afterRun()
   {
      super.afterRun();

      dialog.enableControls();
   }
}
