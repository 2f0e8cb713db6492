/*
 * Deletes one fuel type on the broker from a background GThread, then reloads the owning panel's
 * catalog and table within that same run.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelType;

class DeleteFuelTypeThread extends GThread
{
   final FuelType fuelType;
   final FuelTypeCatalogPanel panel;
   DeleteFuelTypeThread(FuelTypeCatalogPanel panel, FuelType fuelType){
      this.panel = panel;
      this.fuelType = fuelType;
      super();
   }

   @Override
   public void run()
   {
      super.run();

      panel.broker.deleteCatalogFuelType(fuelType.id);

      panel.reload(false);  //после удаления записи каталог всегда перезагружается синхронно с удаление
   }
}
