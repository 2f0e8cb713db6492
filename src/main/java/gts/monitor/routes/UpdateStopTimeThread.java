/*
 * Saves one route point after aligning its internal number with another point's, then reloads the
 * selected schedules. The loader is shown inside run and hidden in finally, so it is hidden even
 * if sending throws.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RoutePoint;

/**
 * Clase para actualizar horario de parada.
 */
class UpdateStopTimeThread
   extends GThread {

   final RouteSchedulesPanel panel;
   final RoutePoint fromStop;
   final RoutePoint toStop;
   final int stopIndex;

   UpdateStopTimeThread( final RouteSchedulesPanel panel, final RoutePoint fromStop,
      final RoutePoint toStop, final int stopIndex ) {
      this.panel = panel;
      this.fromStop = fromStop;
      this.toStop = toStop;
      this.stopIndex = stopIndex;
      super();
   }

   @Override
   public void run() {
      super.run();

      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( true );
      }

      try {
         // Example: from 5 and to 8 sets to 5. From 5 and to 2 sets to 4 when stopIndex is below
         // the flightsZoneLinkTable row count, or 5 when it is not. Equal numbers stay as they
         // are.
         if ( fromStop.internalNumber < toStop.internalNumber ) {
            toStop.internalNumber = fromStop.internalNumber;
         } else if ( fromStop.internalNumber > toStop.internalNumber ) {
            toStop.internalNumber = (short) ( fromStop.internalNumber -
               ( stopIndex < panel.flightsZoneLinkTable.getRowCount() ? 1 : 0 ) );
         }

         // Guarda la hora
         panel.getBroker().send( toStop.toMessage() );

         // Reiniciamos
         panel.controller.reloadSelectedSchedules(false);

      } finally {
         if ( panel.tabItem != null ) {
            panel.tabItem.setVisibleGLoader( false );
         }
      }
   }
}
