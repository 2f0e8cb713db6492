/*
 * Shows a route's fill and line colours as two clickable swatches and saves a colour picked for
 * either one. A click calls pickColor, which opens a ColorChooserDialog kept by the panel, with
 * the panel as its listener. The dialog's OK command arrives in actionPerformed, which saves an
 * edited copy of the route through the broker on a GThread. The colours are copied back to the
 * shown route only when the answer has type 1. The route and table come from setSelection, which
 * the colour column's renderer and editor call for each cell.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GColorSelectPanel;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.client.swing.gtable.GTable;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.routes.Route;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Table cell with two 16x16 swatches for a route's fill and line colour. A click opens the colour
 * chooser; its OK writes the colour to the route and saves the route through saveRoute.
 */
class ColorChooserPanel extends GComponent implements ActionListener {

   final RouteListPanel context;
   protected GTable table;
   /**
    * Route whose colours the swatches show and the chooser edits; null until setSelection binds
    * one.
    */
   protected Route route;
   private final GColorSelectPanel fillButton;
   private final GColorSelectPanel lineButton;
   /** Which colour the chooser edits: 0 is fill, 1 is line. */
   int colorTarget = 0;
   private ColorChooserDialog colorChooser;

   ColorChooserPanel(final RouteListPanel context) {
      this.context = context;
      super(new GridBagLayout());
      this.fillButton = new GColorSelectPanel(16, 16) {
         @Override
         public Color getColor() {
            // The swatch reads the colour from the bound route each time it is asked, so a rebind
            // or a saved colour shows at the next paint.
            return route != null ? route.getFillColor() : null;
         }
      };
      this.fillButton.setToolTipText(UIManager.getStrings().get(539));
      this.lineButton = new GColorSelectPanel(16, 16) {
         @Override
         public Color getColor() {
            return route != null ? route.getLineColor() : null;
         }
      };
      this.lineButton.setToolTipText(UIManager.getStrings().get(540));
      MouseAdapter click = new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            // Any source other than the fill swatch counts as the line swatch.
            pickColor(e.getSource().equals(fillButton) ? 0 : 1);
         }
      };
      this.fillButton.addMouseListener(click);
      this.lineButton.addMouseListener(click);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(2, 2, 2, 0);
      this.add(this.fillButton, gbc);
      ++gbc.gridx;
      gbc.insets = new Insets(2, 2, 2, 2);
      this.add(this.lineButton, gbc);
   }

   public Route getRoute() {
      return this.route;
   }

   /**
    * Binds the swatches to a route of the table; a null route leaves clicks without effect.
    */
   public void setSelection(GTable table, Route route) {
      this.table = table;
      this.route = route;
   }

   final void pickColor(int target) {
      if (this.route == null) {
         return;
      }
      if (!this.route.edit) {
         GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
         return;
      }
      // Created on the first click and reused afterwards; the panel itself receives the chooser's
      // OK and cancel commands.
      if (this.colorChooser == null) {
         this.colorChooser = new ColorChooserDialog(UIManager.getStrings().get(373), false, true, this);
      }
      // Stored before the chooser opens because actionPerformed reads it to decide which colour
      // the OK applies to.
      this.colorTarget = target;
      this.colorChooser.setColor(target == 0 ? this.route.getFillColor() : this.route.getLineColor());
      // Only the fill colour has an alpha channel.
      this.colorChooser.setVisibleAlphaChanelPanel(target == 0);
      this.colorChooser.pickColor();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      switch (e.getActionCommand()) {
      case "OK_ACTION_COLORCHOOSE": {
         // setSelection rebinds this.route for each rendered or edited cell, so the route is
         // captured once here and the thread works on that one.
         final Route edited = this.route;
         if (edited == null) {
            return;
         }
         // The colour goes on a copy, so the shown route keeps its old colour if the save fails or
         // the answer is null.
         final Route saved = edited.copy();
         if (this.colorTarget == 0) {
            saved.setFillColor(this.colorChooser.getColor());
         } else {
            saved.setLineColor(this.colorChooser.getColor());
         }
         this.colorChooser.hideDialog();
         new GThread() {
            @Override
            public void run() {
               super.run();
               BMessage response = context.getMonitor().getBroker().saveRoute(saved.getBRoute());
               // The shown route takes the colour only when the server accepted it.
               if (response != null && response.type == 1) {
                  // Both colours are copied back, though only the target one changed; the table
                  // repaints before the map route is updated.
                  edited.fillColor = saved.fillColor;
                  edited.outLineColor = saved.outLineColor;
                  if (table != null) {
                     table.repaint();
                  }
                  context.updateMapRoute();
               }
            }
         };
         break;
      }
      case "CANCEL_ACTION_COLORCHOOSE":
         this.colorChooser.hideDialog();
         break;
      default:
         break;
      }
   }
}
