package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.device.Device;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * Device item whose colours, fonts, flags and height all come from the palette, so a change on the
 * palette applies to every item.
 */
class RouteItemView extends DevicePanel {

   final MnemoPalette routeMonitor;

   /**
    * The palette is stored before super() so that the overridden getters already work if the
    * DevicePanel constructor calls them.
    */
   RouteItemView(final MnemoPalette routeMonitor, final Device device, final BReport22 r22replay) {
      this.routeMonitor = routeMonitor;

      super(device, r22replay);
   }

   @Override
   protected Rectangle getWindowBounds() {
      return this.routeMonitor.getWindowBounds();
   }

   @Override
   protected RouteZone getRouteAt(final int dataIndex) {
      // Returns null while the palette has no route data.
      return (this.routeMonitor.getRouteData() != null) ? this.routeMonitor.getRouteData().getRouteAt(dataIndex) : null;
   }

   @Override
   protected RouteEventType getStationAt(final int dataIndex) {
      // Returns null while the palette has no route data.
      return (this.routeMonitor.getRouteData() != null) ? this.routeMonitor.getRouteData().getStationAt(dataIndex) : null;
   }

   @Override
   public Color getBackgroundColor() {
      return this.routeMonitor.backgroundColor;
   }

   @Override
   public Color getForegroundColor() {
      return this.routeMonitor.foregroundColor;
   }

   @Override
   public Color getBorderColor() {
      return this.routeMonitor.borderColor;
   }

   @Override
   public Color getSelectionColor() {
      return this.routeMonitor.selectionColor;
   }

   @Override
   public Color getLinkColor() {
      return this.routeMonitor.linkColor;
   }

   @Override
   public Color getTextColor() {
      return this.routeMonitor.textColor;
   }

   @Override
   public Font getTextFont() {
      return this.routeMonitor.textFont;
   }

   @Override
   public Color getGridColor() {
      return this.routeMonitor.gridColor;
   }

   @Override
   public boolean isLabelVisible() {
      return this.routeMonitor.labelVisible;
   }

   @Override
   public boolean isArrowVisible() {
      return this.routeMonitor.arrowVisible;
   }

   @Override
   public boolean isDashed() {
      return this.routeMonitor.dashed;
   }

   @Override
   protected int getItemHeight() {
      // The height is read from the palette on each call and is not cached.
      return this.routeMonitor.getDeviceHeight();
   }
}
