/*
 * Color selection panel whose current color is read from the dialog's foregroundColor field each
 * time getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class ForegroundColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   ForegroundColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.foregroundColor;
   }
}
