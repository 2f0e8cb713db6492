/*
 * Device marker for the mnemonic palette. It takes its window bounds, route zone and schedule
 * lookups (through the palette's route checker), colors, text font and label visibility from that
 * palette. Each getter asks the palette on every call, so changes to the palette's settings show
 * on the next query. The color getters do not map by name: inactive returns the palette's ahead
 * color, active its reported color, ahead its behind color and behind its delayed color.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.device.Device;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

class RouteItemView extends DevicePanel {

   final MnemoPalette routeMonitor;

   RouteItemView(final MnemoPalette routeMonitor, final Device device, final BReport22 r22replay) {
      // The palette is stored before super(), so any overridden getter that the DevicePanel
      // constructor calls already finds it.
      this.routeMonitor = routeMonitor;

      super(device, r22replay);
   }

   @Override
   protected Rectangle getWindowBounds() {
      return this.routeMonitor.getWindowBounds();
   }

   @Override
   protected RouteZone findRouteZone(final int id) {
      // Returns null while the palette has no route checker.
      return (this.routeMonitor.getRouteChecker() != null) ? this.routeMonitor.getRouteChecker().getRouteZone(id) : null;
   }

   @Override
   protected RouteEventType findRouteSchedule(final int id) {
      // Returns null while the palette has no route checker.
      return (this.routeMonitor.getRouteChecker() != null) ? this.routeMonitor.getRouteChecker().getRouteSchedule(id) : null;
   }

   @Override
   public Color getBackgroundColor() {
      return this.routeMonitor.getTrackerBackgroundColor();
   }

   @Override
   public Color getNormalColor() {
      return this.routeMonitor.getTrackerSideColor();
   }

   @Override
   public Color getInactiveColor() {
      return this.routeMonitor.getAheadColor();
   }

   @Override
   public Color getActiveColor() {
      return this.routeMonitor.getReportedColor();
   }

   @Override
   public Color getAheadColor() {
      return this.routeMonitor.getBehindColor();
   }

   @Override
   public Color getBehindColor() {
      return this.routeMonitor.getDelayedColor();
   }

   @Override
   public Color getTextColor() {
      return this.routeMonitor.getTrackerFontColor();
   }

   @Override
   public Font getTextFont() {
      return this.routeMonitor.getTrackerFont();
   }

   @Override
   public boolean isGovNumberVisible() {
      return this.routeMonitor.isTrackerShowAutoGovNumber();
   }

   @Override
   public boolean isTimeDiffVisible() {
      return this.routeMonitor.isTrackerShowDeviationInterval();
   }

   @Override
   public boolean isTrackTimeVisible() {
      return this.routeMonitor.isTrackerShowTrackerTime();
   }
}
