/*
 * Draws the palette's current grid as a rectangle inset by 2 px, split into equally spaced columns
 * and rows.
 */
package gts.monitor.routes;

import gts.client.swing.GComponent;

import java.awt.Graphics;

/**
 * Title bar button of the routes palette that restores equal grid cells; it draws the palette's
 * current grid.
 */
class RouteGridPainter extends GComponent {

   final MnemoPalette palette;

   RouteGridPainter(final MnemoPalette palette) {
      this.palette = palette;
      super();
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Trimming 5 px leaves 2 px on each side, since drawRect spans w+1 pixels; a component 5 px
      // or smaller draws nothing.
      int w = this.getWidth() - 5;
      int h = this.getHeight() - 5;
      if (w <= 0 || h <= 0) {
         return;
      }
      g.setColor(this.getForeground());
      g.drawRect(2, 2, w, h);
      int columns = this.palette.getGridSize().width;
      int rows = this.palette.getGridSize().height;
      for (int i = 1; i < columns; i++) {
         // Example: 3 columns and w 20 give lines at x 8 and 15.
         g.drawLine(2 + w * i / columns, 2, 2 + w * i / columns, 2 + h);
      }
      for (int i = 1; i < rows; i++) {
         g.drawLine(2, 2 + h * i / rows, 2 + w, 2 + h * i / rows);
      }
   }
}
