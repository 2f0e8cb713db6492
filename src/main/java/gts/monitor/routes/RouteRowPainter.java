/*
 * Draws three evenly spaced horizontal lines in the foreground colour, each with a small filled
 * knob placed further right on each lower line.
 */
package gts.monitor.routes;

import gts.client.swing.GComponent;

import java.awt.Graphics;

/**
 * Title bar button of the routes palette that opens its settings; it draws three sliders.
 */
class RouteRowPainter extends GComponent {

   final MnemoPalette palette;

   RouteRowPainter(final MnemoPalette palette) {
      this.palette = palette;
      super();
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      int w = this.getWidth() - 5;
      int h = this.getHeight() - 5;
      if (w <= 0 || h <= 0) {
         return;
      }
      g.setColor(this.getForeground());
      for (int i = 0; i < 3; i++) {
         // Lines sit at 1/6, 3/6 and 5/6 of the inner height and knobs at 1/4, 2/4 and 3/4 of the
         // inner width; with h = 30 and w = 40 that gives y = 7, 17, 27 and x = 12, 22, 32.
         int y = 2 + h * (2 * i + 1) / 6;
         int x = 2 + w * (i + 1) / 4;
         g.drawLine(2, y, 2 + w, y);
         g.fillRect(x - 2, y - 2, 4, 5);
      }
   }
}
