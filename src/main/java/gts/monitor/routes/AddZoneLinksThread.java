/*
 * Links one set of zone ids to several route schedules in the background, with the panel's loader
 * shown from beforeRun until afterRun when tabItem is not null. run sends one
 * BRouteScheduleZoneLinks message per schedule id, each with the same zoneIds array, and then
 * reloads the selected schedules.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteScheduleZoneLinks;
import gts.client.swing.GThread;

import java.util.List;

/**
 * Clase para añadir zonas en varios recorridos.
 */
class AddZoneLinksThread
   extends GThread {

   final RouteSchedulesPanel panel;
   final List scheduleIds;
   final int[] zoneIds;

   AddZoneLinksThread( final RouteSchedulesPanel panel, final List scheduleIds,
      final int[] zoneIds ) {
      this.panel = panel;
      this.scheduleIds = scheduleIds;
      this.zoneIds = zoneIds;
      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();

      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( true );
      }
   }

   @Override
   public void run() {
      super.run();

      // Enlaza las zonas con cada horario
      for ( Object schedule : scheduleIds ) {
         // Each element of scheduleIds is cast to Integer, so any other element type throws
         // ClassCastException here and stops the remaining sends.
         panel.getBroker().send(
            new BRouteScheduleZoneLinks(
               (Integer)schedule, zoneIds ) );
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
