/*
 * Color chooser dialog for the group settings dialog that asks that dialog for its owner frame
 * whenever it needs a parent frame.
 */
package gts.monitor.routes;

import gts.common.catalog2.ColorChooserDialog;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

class RouteDialog extends ColorChooserDialog {

   final DeviceGroupChangeDialog owner;

   RouteDialog(final DeviceGroupChangeDialog owner, final String title, final boolean focusable, final boolean alwaysOnTop, final ActionListener listener) {
      // The owner is stored before super(), so getParentFrame can already reach it if the
      // superclass constructor asks for the frame.
      this.owner = owner;
      super(title, focusable, alwaysOnTop, listener);
   }

   @Override
   protected JFrame getParentFrame() {
      return this.owner.getOwnerFrame();
   }
}
