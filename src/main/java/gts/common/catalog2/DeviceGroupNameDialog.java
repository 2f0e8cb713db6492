/*
 * Dialog panel for renaming a DeviceGroup: a labeled text field prefilled with the group's current
 * name, plus OK and Cancel buttons. OK with a non-blank name writes the name into the group object
 * itself and then sends an ACTION_DEVICE_GROUP_CHANGE event, whose source is this dialog, to the
 * listener given at construction. Cancel only hides the dialog. The listener can read the changed
 * group back through getGroup.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.device.DeviceGroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DeviceGroupNameDialog extends GDialogPanel
   implements ActionListener {
   /**
    * Action command set on the OK button and carried by the event passed on to the listener.
    */
   public static final String ACTION_DEVICE_GROUP_CHANGE = "ACTION_DEVICE_GROUP_CHANGE";

   public DeviceGroupNameDialog(DeviceGroup group, ActionListener listener) {
      this.group = group;
      this.listener = listener;
      super(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;

      nameLabel = GLabel.newInstance(UIManager.getStrings().get(90) +
            ":",
            SwingConstants.RIGHT);
      nameField = new GTextField();
      // Fixes the field's preferred width at 200 pixels; the height of 0 leaves the layout's BOTH
      // fill to size it.
      nameField.setPreferredSize(new Dimension(200, 0));
      nameLabel.setLabelFor(nameField);

      okButton = GButton.newInstanceOK(this);
      okButton.setActionCommand(ACTION_DEVICE_GROUP_CHANGE);
      cancelButton = GButton.newInstanceCancel(this);

      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 5, 0);
      add(nameLabel, c);
      c.gridx++;
      c.insets = new Insets(5, 5, 5, 5);
      add(nameField, c);

      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = 2;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_END;
      // OK and Cancel share the same cell, anchored to the line end, so OK's right inset reserves
      // Cancel's width plus 20; e.g. an 80-pixel Cancel button gives OK a right inset of 100,
      // placing it left of Cancel.
      c.insets = new Insets(10, 10, 10,
            20 + (int) cancelButton.getPreferredSize().getWidth());
      add(okButton, c);

      c.insets = new Insets(10, 10, 10, 10);
      add(cancelButton, c);

      // The field is prefilled once, after the layout is built; later changes to the group are not
      // reflected.
      nameField.setText(group.getName());
   }

   public DeviceGroup getGroup() {
      return group;
   }

   @Override
   public void disableControls() {
      super.disableControls();
      // Both buttons are switched along with the base controls, so neither OK nor Cancel can be
      // pressed while the panel is disabled.
      okButton.setEnabled(false);
      cancelButton.setEnabled(false);
   }

   @Override
   public void enableControls() {
      super.enableControls();
      okButton.setEnabled(true);
      cancelButton.setEnabled(true);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(okButton)) {
         // Blank names show an error and keep the dialog open, leaving the group's name as it
         // was; only a non-blank name is written into the group and reaches the listener.
         if (nameField.getText().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                  String.format(UIManager.getStrings().get(107),
                     nameLabel.getText().trim()));
         } else {
            // The untrimmed text is stored, so leading and trailing spaces are kept; the dialog is
            // not hidden here, only on Cancel.
            group.setName(nameField.getText());
            listener.actionPerformed(new ActionEvent(this,
                  0, ACTION_DEVICE_GROUP_CHANGE));
         }
      } else if (e.getSource().equals(cancelButton)) {
         hideDialog();
      }
   }

   public GButton getCancelButton() {
      return cancelButton;
   }

   public GButton getOkButton() {
      return okButton;
   }

   private JLabel nameLabel;
   private GTextField nameField;
   private GButton okButton;
   private GButton cancelButton;
   private DeviceGroup group;
   private ActionListener listener;
}
