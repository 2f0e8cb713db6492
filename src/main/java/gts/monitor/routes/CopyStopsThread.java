/*
 * Copies stop entries from one source route onto a list of target routes in the background. The
 * constructor takes the source route's segments and entries as arrays. For each target, copyStops
 * pairs every target segment with a source segment of equal duration. It then sends, for each
 * source entry inside that segment, a new entry shifted by the gap between the two segments'
 * departures. run handles targets in list order and then reloads the selected schedules.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.AppBrokerConnection;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.ScheduleStop;

import java.util.List;

/**
 * Clase para copiar paradas entre horarios.
 */
class CopyStopsThread
   extends GThread {

   final RouteSchedulesPanel panel;
   final RouteEventType route;
   final List routes;
   private Object[] fromStops;
   private Object[] toStops;

   CopyStopsThread( final RouteSchedulesPanel panel, final RouteEventType route,
      final List routes ) {
      this.panel = panel;
      this.route = route;
      this.routes = routes;
      super();

      // Both arrays come from the source route despite their names: fromStops holds its
      // ScheduleStop segments and toStops its RouteScheduleEntry items, and copyStops reads both
      // for every target.
      fromStops = this.route.getStops().toArray();
      toStops = this.route.getEntries().toArray();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( true );
      }
   }

   private void copyStops( final AppBrokerConnection broker, final RouteEventType toRoute ) {
      // A null element in routes is skipped without sending anything.
      if ( toRoute == null ) {
         return;
      }

      RouteScheduleEntry newStop;
      ScheduleStop fromStop;
      ScheduleStop stop;
      Object[] stops;

      // Recorre los tramos del horario destino
      stops = toRoute.getStops().toArray();
      for ( Object s : stops ) {
         stop = (ScheduleStop)s;

         // Se busca primero un tramo de la misma duración que se solape
         // más de la mitad con el tramo destino
         fromStop = null;
         for ( Object o : fromStops ) {
            final ScheduleStop candidate = (ScheduleStop)o;
            // A candidate matches only if its duration is equal and the overlap exceeds half its
            // length, truncated to int. Example: candidate 600 to 1200 (half 300) and target 800
            // to 1400: departure 800 lies inside and 1200 - 800 = 400 > 300, so it matches. A
            // target of 1000 to 1600 gives 200 and its arrival lies outside, so it does not.
            if ( stop.arrivalDayTime - stop.departureDayTime ==
               candidate.arrivalDayTime - candidate.departureDayTime
               && ( stop.departureDayTime >= candidate.departureDayTime
               && stop.departureDayTime < candidate.arrivalDayTime
               && candidate.arrivalDayTime - stop.departureDayTime >
               (int)( ( candidate.arrivalDayTime - candidate.departureDayTime ) * 0.5 )
               || stop.arrivalDayTime > candidate.departureDayTime
               && stop.arrivalDayTime <= candidate.arrivalDayTime
               && stop.arrivalDayTime - candidate.departureDayTime >
               (int)( ( candidate.arrivalDayTime - candidate.departureDayTime ) * 0.5 ) ) ) {
               fromStop = candidate;
               break;
            }
         }

         // Si no hay ninguno, se toma el primero de la misma duración
         if ( fromStop == null ) {
            for ( Object o : fromStops ) {
               final ScheduleStop candidate = (ScheduleStop)o;
               if ( stop.arrivalDayTime - stop.departureDayTime ==
                  candidate.arrivalDayTime - candidate.departureDayTime ) {
                  fromStop = candidate;
                  break;
               }
            }
         }

         if ( fromStop != null ) {

            // Mapea paradas
            for ( Object ts : toStops ) {
               RouteScheduleEntry toStop = (RouteScheduleEntry)ts;
               // Source entries whose arrival lies within the chosen segment, ends included, are
               // copied keeping their offset from its departure. Example: segment departs 600,
               // entry arrives 700 and leaves 720, target segment departs 800, so the new entry
               // gets 900 and 920.
               if ( fromStop.departureDayTime <= toStop.arrivalDayTime &&
                  fromStop.arrivalDayTime >= toStop.arrivalDayTime ) {
                  // Creamos parada nueva
                  newStop = new RouteScheduleEntry( toRoute.id );
                  newStop.zoneId = toStop.zoneId;
                  newStop.arrivalDayTime = stop.departureDayTime +
                     ( toStop.arrivalDayTime - fromStop.departureDayTime );
                  newStop.departureDayTime = stop.departureDayTime +
                     ( toStop.departureDayTime - fromStop.departureDayTime );
                  newStop.stopTime = toStop.stopTime;
                  // Añadimos parada
                  broker.send( newStop.toMessage() );
               }
            }
         }
      }
   }

   @Override
   public void run() {
      super.run();

      // Copia las paradas
      for ( Object r : routes ) {
         copyStops( panel.getBroker(), (RouteEventType)r );
      }

      // Reiniciamos
      panel.controller.reloadSelectedSchedules(false);
   }

   @Override
   public void afterRun() {
      super.afterRun();

      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( false );
      }
   }
}
