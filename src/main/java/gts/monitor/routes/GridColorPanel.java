/*
 * Color selection panel whose current color is read from the dialog's textColor field each time
 * getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class GridColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   GridColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.textColor;
   }
}
