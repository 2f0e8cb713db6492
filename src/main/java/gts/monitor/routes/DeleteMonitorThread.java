/*
 * Deletes one monitor catalog object through the broker, using the id of the given ComboItem, and
 * then reloads the owner screen's monitor list, passing false.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

/**
 * Clase para borrar objetos monitores.
 */
class DeleteMonitorThread
   extends GThread {

   final RouteMonitorPanel2 owner;
   final ComboItem monitorObject;

   DeleteMonitorThread( final RouteMonitorPanel2 owner, final ComboItem monitorObject ) {
      this.owner = owner;
      this.monitorObject = monitorObject;
      super();
   }

   @Override
   public void run() {
      super.run();

      // Borramos el monitor
      owner.screen.monitor.getBroker().deleteCatalogObject( monitorObject.id );

      // Reiniciamos la pantalla
      owner.screen.reloadMonitors( false );
   }
}
