package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.device.Device;
import gts.common.routes.RouteZone;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

/**
 * Route list view that takes all of its row and header styling and its route data from the
 * palette.
 */
class RouteViewStyleAdapter extends RouteItemPanel {

   final MnemoPalette routeMonitor;

   /**
    * The palette is stored before super() so that overridden getters already work if the
    * superclass constructor calls them.
    */
   RouteViewStyleAdapter(final MnemoPalette routeMonitor, final RouteSummary routeSummarySource) {
      this.routeMonitor = routeMonitor;

      super(routeSummarySource);
   }

   @Override
   protected RouteZone getRouteAt(final int dataIndex) {
      // Returns null while the palette has no route data, so callers must allow null.
      return (this.routeMonitor.getRouteData() != null) ? this.routeMonitor.getRouteData().getRouteAt(dataIndex) : null;
   }

   @Override
   protected int getRowHeight() {
      return this.routeMonitor.rowHeight;
   }

   @Override
   protected Color getRowBackground() {
      return this.routeMonitor.rowBackground;
   }

   @Override
   protected int getRowSpacing() {
      return this.routeMonitor.rowSpacing;
   }

   @Override
   protected Color getRowBorderColor() {
      return this.routeMonitor.rowBorderColor;
   }

   @Override
   protected int getHeaderHeight() {
      return this.routeMonitor.headerHeight;
   }

   @Override
   protected Color getHeaderBackground() {
      return this.routeMonitor.headerBackground;
   }

   @Override
   protected Font getHeaderFont() {
      return this.routeMonitor.headerFont;
   }

   @Override
   protected Color getHeaderForeground() {
      return this.routeMonitor.headerForeground;
   }

   @Override
   protected Font getLabelFont() {
      return this.routeMonitor.labelFont;
   }

   @Override
   protected Color getLabelColor() {
      return this.routeMonitor.labelColor;
   }

   @Override
   protected DevicePanel createRouteItem(final Device device, final BReport22 r22replay) {
      // Item creation is delegated to the palette's static factory, so both views build items the
      // same way.
      return MnemoPalette.createRouteItem(this.routeMonitor, device, r22replay);
   }

   @Override
   public void mouseClicked(final MouseEvent clickEvent) {
      super.mouseClicked(clickEvent);
      
      // Only a double click opens a device, and only when route data and a current route exist and
      // the click came from a DevicePanel.
      if (clickEvent.getClickCount() == 2) {
         if ((this.routeMonitor.getRouteData() != null) && (this.routeMonitor.getCurrentRoute() != null) && (clickEvent.getSource() instanceof DevicePanel)) {
            this.routeMonitor.openDevice((DevicePanel)clickEvent.getSource());
         }
      }
   }
}
