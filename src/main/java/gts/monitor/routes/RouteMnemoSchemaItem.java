package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.device.Device;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

/**
 * Schema panel of the routes palette: its colours, fonts and dividers come from the palette
 * settings, its items are built by the palette, and resizing it moves the neighbouring panels.
 */
class RouteMnemoSchemaItem extends RouteMnemoSchemaPanel {

   final MnemoPalette palette;

   /**
    * The palette is stored before super() because the superclass constructor already reads the
    * colours and fonts.
    */
   RouteMnemoSchemaItem(final MnemoPalette palette) {
      this.palette = palette;
      super();
   }

   /**
    * Every getter reads the palette on each call, so a changed palette setting is picked up by
    * every schema panel on its next call.
    */
   @Override
   protected Color getBackgroundColor() {
      return this.palette.getBackgroundColor();
   }

   @Override
   protected double getBottomRatio() {
      return this.palette.getBottomRatio();
   }

   @Override
   protected double getLeftRatio() {
      return this.palette.getLeftRatio();
   }

   @Override
   protected Color getBorderColor() {
      return this.palette.getBorderColor();
   }

   @Override
   protected Font getRouteFont() {
      return this.palette.getRouteFont();
   }

   @Override
   protected Color getRouteColor() {
      return this.palette.getRouteColor();
   }

   @Override
   protected Font getSummaryFont() {
      return this.palette.getSummaryFont();
   }

   @Override
   protected Color getSummaryColor() {
      return this.palette.getSummaryColor();
   }

   @Override
   protected Color getNeutralColor() {
      return this.palette.getNeutralColor();
   }

   @Override
   protected Color getAheadColor() {
      return this.palette.getAheadColor();
   }

   @Override
   protected Color getReportedColor() {
      return this.palette.getReportedColor();
   }

   @Override
   protected Color getBehindColor() {
      return this.palette.getBehindColor();
   }

   @Override
   protected Color getDelayedColor() {
      return this.palette.getDelayedColor();
   }

   /**
    * Item panels are built by the palette, so every schema panel gets the same item types.
    */
   @Override
   protected RouteItemPanel createRouteItem(RouteSummary routeSummary) {
      return this.palette.createRouteItem(routeSummary);
   }

   @Override
   protected DevicePanel createDeviceItem(Device device, BReport22 report) {
      return this.palette.createDeviceItem(device, report);
   }

   /**
    * A drag that changed this panel's size spreads the rest of the body over its neighbours.
    */
   @Override
   public void mouseDragged(MouseEvent event) {
      // The size is read before the superclass handles the drag, so neighbours move only when the
      // drag actually changed it.
      Dimension before = this.getSize();
      super.mouseDragged(event);
      if (!before.equals(this.getSize())) {
         this.palette.resizeNeighbors(this);
      }
   }
}
