/*
 * Runs FuelTypeCatalogPanel.reloadNow on a GThread, so the broker fetch and the table refresh
 * happen off the caller's thread.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ReloadFuelTypeThread extends GThread
{
   final boolean showLoader;
   final FuelTypeCatalogPanel panel;

   ReloadFuelTypeThread(FuelTypeCatalogPanel panel, boolean showLoader)
   {
      this.panel = panel;
      this.showLoader = showLoader;
      super();
   }

   @Override
   public void run()
   {
      super.run();

      panel.reloadNow(showLoader);
   }
}
