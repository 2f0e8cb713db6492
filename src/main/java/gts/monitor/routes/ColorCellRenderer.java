/*
 * Renders the route colour column by rebinding one ColorChooserPanel to each row's route and
 * returning that same panel for every cell, so the swatches paint the route's current colours.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.routes.Route;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the colour column of the routes list with the route's fill and line swatches.
 */
class ColorCellRenderer implements TableCellRenderer {

   final RouteListPanel owner;
   final ColorChooserPanel panel;

   ColorCellRenderer(final RouteListPanel owner, final ColorChooserPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Object obj = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
      // A row whose element is not a Route binds null, and both swatches then report a null
      // colour.
      this.panel.setSelection(table instanceof GTable ? (GTable)table : null, obj instanceof Route ? (Route)obj : null);
      // A GTable takes its colours from the model's foreground and background types for the cell,
      // with isSelected passed on. A plain JTable falls back to its own normal or selection
      // colours.
      if (table instanceof GTable) {
         this.panel.setForeground(GTableCellRendererDefault.getCellForegroundByType(((GTableModel)table.getModel()).getCellForegroundType(row, column), isSelected));
         this.panel.setBackground(GTableCellRendererDefault.getCellBackgroundByType(((GTableModel)table.getModel()).getCellBackgroundType(row, column), isSelected));
      } else if (!isSelected) {
         this.panel.setBackground(table.getBackground());
         this.panel.setForeground(table.getForeground());
      } else {
         this.panel.setForeground(table.getSelectionForeground());
         this.panel.setBackground(table.getSelectionBackground());
      }
      return this.panel;
   }
}
