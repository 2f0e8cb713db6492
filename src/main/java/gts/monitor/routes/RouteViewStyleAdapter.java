/*
 * Route strip view for the mnemonic palette that reads its drawing settings from the palette on
 * every call. Band height and color come from the track settings, and end and tick circle sizes
 * and colors come from the zone settings. Station lookups go through the palette's route checker,
 * and device markers are built by the palette. A double click on a device marker is passed to the
 * palette's onDevicePanel.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.device.Device;
import gts.common.routes.RouteZone;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

class RouteViewStyleAdapter extends RouteItemPanel {

   final MnemoPalette routeMonitor;

   RouteViewStyleAdapter(final MnemoPalette routeMonitor, final RouteSummary routeSummarySource) {
      // The palette is stored before super(), so any override the RouteItemPanel constructor calls
      // can already read it.
      this.routeMonitor = routeMonitor;

      super(routeSummarySource);
   }

   @Override
   protected RouteZone stationFor(final int stationCode) {
      // Returns null while the palette has no route checker, so callers must allow null.
      return (this.routeMonitor.getRouteChecker() != null) ? this.routeMonitor.getRouteChecker().getRouteZone(stationCode) : null;
   }

   @Override
   protected int bandHeight() {
      return this.routeMonitor.getTrackWidth();
   }

   @Override
   protected Color bandColor() {
      return this.routeMonitor.getTrackColor();
   }

   @Override
   protected int endCircleSize() {
      return this.routeMonitor.getZoneBeginEndWidth();
   }

   @Override
   protected Color endCircleColor() {
      return this.routeMonitor.getZoneBeginEndColor();
   }

   @Override
   protected int tickCircleSize() {
      return this.routeMonitor.getZoneWidth();
   }

   @Override
   protected Color tickCircleColor() {
      return this.routeMonitor.getZoneColor();
   }

   /**
    * The label font and color come from the zone begin/end settings, while the tick font and color
    * below come from the plain zone settings.
    */
   @Override
   protected Font labelFont() {
      return this.routeMonitor.getZoneBeginEndFont();
   }

   @Override
   protected Color labelColor() {
      return this.routeMonitor.getZoneBeginEndFontColor();
   }

   @Override
   protected Font tickFont() {
      return this.routeMonitor.getZoneFont();
   }

   @Override
   protected Color tickLabelColor() {
      return this.routeMonitor.getZoneFontColor();
   }

   @Override
   protected DevicePanel createMarker(final Device device, final BReport22 r22replay) {
      // Item creation is delegated to the palette, so both views build items the same way.
      return this.routeMonitor.createDeviceItem(device, r22replay);
   }

   @Override
   public void mouseClicked(final MouseEvent clickEvent) {
      // The superclass handles every click first, before the double-click check below.
      super.mouseClicked(clickEvent);
      
      // Only a double click on a device item is passed on to the palette.
      if (clickEvent.getClickCount() == 2) {
         if (clickEvent.getSource() instanceof DevicePanel) {
            this.routeMonitor.onDevicePanel((DevicePanel)clickEvent.getSource());
         }
      }
   }
}
