/*
 * Color selection panel whose current color is read from the dialog's selectionColor field each
 * time getColor is called.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class SelectionColorPanel extends GColorSelectPanel {

   final DeviceGroupChangeDialog settings;

   SelectionColorPanel(final DeviceGroupChangeDialog settings) {
      this.settings = settings;

      super();
   }

   public Color getColor() {
      return this.settings.selectionColor;
   }
}
