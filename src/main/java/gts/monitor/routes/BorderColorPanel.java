/*
 * Color selection panel whose current color is read from the dialog's headerForeground field each
 * time getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class BorderColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   BorderColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.headerForeground;
   }
}
