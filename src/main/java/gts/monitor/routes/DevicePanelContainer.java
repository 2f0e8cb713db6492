package gts.monitor.routes;

import gts.client.swing.GComponent;

import java.awt.LayoutManager;

/**
 * Body of the routes palette. The schema panels have no layout manager; they are placed by the
 * palette from their stored scales whenever the body is laid out.
 */
class DevicePanelContainer extends GComponent {

   final MnemoPalette palette;

   /**
    * The palette is kept here so that every layout of the body also places the schema panels.
    */
   DevicePanelContainer(final MnemoPalette palette, final LayoutManager layoutManager) {
      this.palette = palette;
      super(layoutManager);
   }

   @Override
   public void doLayout() {
      super.doLayout();
      // The panels are placed after the layout manager has run, so the palette's positions are the
      // ones that last.
      this.palette.layoutPanels();
   }
}
