/*
 * Sends an edited route copy to the broker on a GThread, with the dialog's buttons disabled
 * between beforeRun and afterRun. Only a response of type 1 counts as success. On success, the
 * dialog's route is updated from the copy, the dialog is hidden and the list matching the route's
 * type is reloaded.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class SaveRouteThread extends GThread {

   final ComboItem route;

   final RouteNameDialogPanel dialog;

   SaveRouteThread(final RouteNameDialogPanel dialog, final ComboItem route) {
      this.dialog = dialog;
      this.route = route;

      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      this.dialog.disableControls();
   }

   @Override
   public void run() {
      super.run();
      BMessage response = dialog.routeMonitor.getMonitor().getBroker().send(this.route.toBroker());
      // A null response or any other type leaves the route unchanged and the dialog open, and
      // afterRun then re-enables its buttons.
      if ((response != null) && (response.type == 1)) {
         this.dialog.route.update(this.route);
         this.dialog.hideDialog();

         // Type 0 (executor) reloads the executors and type 1 (monitored object) the monitors; other types
         // refresh nothing.
         switch (this.dialog.route.type) {
            case 0:
               this.dialog.routeMonitor.reloadExecutors(false);
               break;
            case 1:
               this.dialog.routeMonitor.reloadMonitors(false);
               break;
            default:
               break;
         }
      }
   }

   @Override
   public void afterRun() {
      super.afterRun();
      this.dialog.enableControls();
   }
}
