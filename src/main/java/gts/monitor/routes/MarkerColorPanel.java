/*
 * Color selection panel whose current color is read from the dialog's markerColor field each time
 * getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MarkerColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   MarkerColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.markerColor;
   }
}
