/*
 * Dialog panel for changing a route item's name and description in two text fields, or for only
 * viewing them when built non-editable. askName shows it over the main frame. In edit mode, OK
 * requires a non-blank name, copies the route with trimmed values and passes the copy to a
 * SaveRouteThread. That thread disables the buttons while saving, then updates the original route
 * and closes the dialog. In view-only mode, OK just closes the dialog.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Пользователь диалога изменяет название и описание маршрута.
 * 
 */
public class RouteNameDialogPanel extends GDialogPanel implements ActionListener {

   private String title;

   private GTextField nameField;

   private GTextField infoField;

   private GButton okButton, cancelButton;

   /**
    * Read by SaveRouteThread to reach the broker and to reload the executor or monitor lists after
    * a save.
    */
   RouteListPanel routeMonitor;

   /**
    * The item being shown. The dialog edits only a copy, and SaveRouteThread updates this object
    * in place after a successful save.
    */
   ComboItem route;

   /**
    * Описание измененяющей пользователем панели.
    */
   public RouteNameDialogPanel(final String title, final ComboItem route, final RouteListPanel routeMonitor) {
      // Passes isEditable as true, so this constructor always builds the editable form.
      this(title, route, routeMonitor, true);
   }

   /**
    * Описание информационной пользователькой панели.
    */
   public RouteNameDialogPanel(final String title, final ComboItem route, final RouteListPanel routeMonitor, final boolean isEditable) {
      super(new GridBagLayout());

      this.title = title;
      this.route = route;

      this.routeMonitor = routeMonitor;

      this.nameField = new GTextField();
      this.nameField.setPreferredSize(new Dimension(300, 0));
      this.nameField.setEditable(isEditable);
      this.infoField = new GTextField();
      this.infoField.setPreferredSize(new Dimension(300, 0));
      this.infoField.setEditable(isEditable);

      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 0, 5);
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_START;

      this.add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), c);
      // Each control gets its own row in column 0: name label on row 0, name field on row 1,
      // description label on row 2, description field on row 3, and the buttons on row 4.
      c.gridy++;
      c.insets = new Insets(2, 5, 0, 5);
      c.fill = GridBagConstraints.BOTH;
      this.add(this.nameField, c);

      c.gridy++;
      c.insets = new Insets(5, 5, 0, 5);
      c.fill = GridBagConstraints.NONE;
      this.add(GLabel.newInstance(UIManager.getStrings().get(580) + ":"), c);
      c.gridy++;
      c.insets = new Insets(2, 5, 0, 5);
      c.fill = GridBagConstraints.BOTH;
      this.add(this.infoField, c);

      this.okButton = GButton.newInstanceOK(this);
      this.cancelButton = GButton.newInstanceCancel(this);

      c.gridy++;
      c.gridheight = 1;
      c.gridwidth = 2;
      c.weightx = 1.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.LINE_END;
      c.fill = GridBagConstraints.NONE;

      if (isEditable) {
         // Both buttons share row 4 and anchor to its end. OK's right inset is Cancel's width plus
         // 20, and Cancel's right inset is 10, so OK ends 10 pixels left of Cancel. For example,
         // an 80-pixel-wide Cancel gives OK a right inset of 100.
         c.insets = new Insets(10, 10, 10, 20 + (int)this.cancelButton.getPreferredSize().getWidth());
         this.add(this.okButton, c);

         c.insets = new Insets(10, 10, 10, 10);
         this.add(this.cancelButton, c);
      } else {
         // In view-only mode only OK is placed; the cancel button is created but never added.
         c.insets = new Insets(10, 10, 10, 10);
         this.add(this.okButton, c);
      }

      // The fields are filled only for an existing route with a positive id. A null route or an id
      // of 0 or less leaves them empty.
      if ((this.route != null) && (this.route.id > 0)) {
         this.nameField.setText(route.name);
         this.infoField.setText(route.info);
      }
   }

   /**
    * Введено новое название маршрута.
    */
   public String askName() {
      return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null);
   }

   @Override
   public void disableControls() {
      super.disableControls();
      // Both buttons are disabled so neither can be pressed while SaveRouteThread is saving;
      // enableControls turns them back on from the thread's afterRun.
      this.okButton.setEnabled(false);
      this.cancelButton.setEnabled(false);
   }

   @Override
   public void enableControls() {
      super.enableControls();
      this.okButton.setEnabled(true);
      this.cancelButton.setEnabled(true);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(this.okButton)) {
         // A non-editable field means view-only mode, where OK only closes the dialog.
         if (!this.nameField.isEditable() || !this.infoField.isEditable()) {
            super.hideDialog();
         } else if (this.nameField.getText().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(922));
         } else {
            // Edits go into a copy, so the original route changes only if the broker accepts the
            // save. In edit mode route must therefore be non-null here.
            ComboItem tmpRoute = this.route.copy();
            tmpRoute.name = this.nameField.getText().trim();
            tmpRoute.info = this.infoField.getText().trim();
            new SaveRouteThread(this, tmpRoute);
         }
      } else if (e.getSource().equals(this.cancelButton)) {
         super.hideDialog();
      }
   }
}
