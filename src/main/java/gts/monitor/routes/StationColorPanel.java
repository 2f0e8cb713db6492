/*
 * Color selection panel whose current color is read from the dialog's rowBackground field each
 * time getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class StationColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   StationColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.rowBackground;
   }
}
