/*
 * Color selection panel whose current color is read from the dialog's borderColor field each time
 * getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class BorderStyleColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   BorderStyleColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.borderColor;
   }
}
