/*
 * Cell editor for the route colour column. It hands the table its ColorChooserPanel instead of the
 * checkbox given to the base class. Each edit rebinds that panel to the row's route and paints it
 * with the model's selected-cell colours.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.routes.Route;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Editor of the colour column of the routes list: binds its own swatch panel to the edited route,
 * so clicks on the swatches open the colour chooser.
 */
class ColorCellEditor extends GTableCellEditorDefault {

   final RouteListPanel owner;
   final ColorChooserPanel panel;

   ColorCellEditor(final RouteListPanel owner, final ColorChooserPanel panel) {
      this.owner = owner;
      this.panel = panel;
      super(new GCheckBox());
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The row index is used directly on the model's filtered list. An element that is not a
      // Route binds null, so swatch clicks on that row do nothing.
      Object obj = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
      this.panel.setSelection(table instanceof GTable ? (GTable)table : null, obj instanceof Route ? (Route)obj : null);
      if (table instanceof GTable) {
         this.panel.setForeground(GTableCellRendererDefault.getCellForegroundByType(((GTableModel)table.getModel()).getCellForegroundType(row, column), true));
         this.panel.setBackground(GTableCellRendererDefault.getCellBackgroundByType(((GTableModel)table.getModel()).getCellBackgroundType(row, column), true));
      }
      return this.panel;
   }
}
