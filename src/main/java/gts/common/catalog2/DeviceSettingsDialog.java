/*
 * Dialog panel that edits three integer settings of a Device2, the DisSensorPoints, DisTrackPoints
 * and DisSat values. Three unsigned number fields sit in a titled inner grid, with OK and Cancel
 * buttons below it. The fields are filled from the device when it is not null. OK parses each
 * field, writes back only the ones that parse, and then hides the dialog. With a null device, OK
 * does nothing and only Cancel closes the dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.common.UIManager;
import gts.common.device.Device2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class DeviceSettingsDialog extends GDialogPanel
   implements ActionListener {
   public DeviceSettingsDialog(Device2 device) {
      this.device = device;
      super(new GridBagLayout());

      minutesField = new GNumberUnsignedField();
      // Each of the three number fields asks for a 50-pixel width.
      minutesField.setPreferredSize(new Dimension(50, 0));

      secondsField = new GNumberUnsignedField();
      secondsField.setPreferredSize(new Dimension(50, 0));

      countField = new GNumberUnsignedField();
      countField.setPreferredSize(new Dimension(50, 0));

      okButton = GButton.newInstanceOK(this);
      cancelButton = GButton.newInstanceCancel(this);

      // The inner grid has four columns: a caption, the field, a unit label or spacer, and a
      // filler column that takes the spare width.
      GComponent dialog = new GComponent(new GridBagLayout());
      dialog.setBorder(new GTitledBorder(
            UIManager.getStrings().get(1899)
         ));

      GridBagConstraints dialogConstraints = new GridBagConstraints();

      // 0, 0

      dialogConstraints.gridx = 0;
      dialogConstraints.gridy = 0;
      dialogConstraints.insets = new Insets(5, 5, 0, 0);
      dialogConstraints.fill = GridBagConstraints.BOTH;
      dialog.add(
         GLabel.newInstance(
            UIManager.getStrings().get(1900) +
               ":", SwingConstants.RIGHT),
         dialogConstraints);

      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 5, 0, 0);
      dialogConstraints.fill = GridBagConstraints.NONE;
      dialog.add(minutesField, dialogConstraints);

      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 2, 0, 5);
      // The first field's unit label comes from string 169, and the second's from the
      // "SecondsShort" resource string.
      dialog.add(GLabel.newInstance(
            UIManager.getStrings().get(169),
            SwingConstants.RIGHT),
         dialogConstraints);

      // 0, 1

      dialogConstraints.gridx = 0;
      dialogConstraints.gridy++;
      dialogConstraints.insets = new Insets(5, 5, 0, 0);
      dialogConstraints.fill = GridBagConstraints.BOTH;
      dialog.add(
         GLabel.newInstance(UIManager.getStrings().get(1901) +
            ":", SwingConstants.RIGHT),
         dialogConstraints);

      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 5, 0, 0);
      dialogConstraints.fill = GridBagConstraints.NONE;
      dialog.add(secondsField, dialogConstraints);
      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 2, 0, 5);

      dialog.add(GLabel.newInstance(
            GComponent.GetResourceString("SecondsShort"),
            SwingConstants.RIGHT),
         dialogConstraints);

      // 0, 2

      dialogConstraints.gridx = 0;
      dialogConstraints.gridy++;
      dialogConstraints.insets = new Insets(5, 5, 5, 0);
      dialogConstraints.fill = GridBagConstraints.BOTH;
      dialog.add(
         GLabel.newInstance(
            UIManager.getStrings().get(1902) +
               ":", SwingConstants.RIGHT),
         dialogConstraints);

      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 5, 5, 0);
      dialogConstraints.fill = GridBagConstraints.NONE;
      dialog.add(countField, dialogConstraints);

      dialogConstraints.gridx++;
      dialogConstraints.insets = new Insets(5, 2, 5, 5);
      // The third row ends with an empty spacer instead of a unit label, so column 2 is filled in
      // every row.
      dialog.add(new GSpaceComponent(), dialogConstraints);

      // align grid

      dialogConstraints.gridheight = dialogConstraints.gridy + 1;
      // The filler spans every row added so far (gridy is 2 here, so gridheight is 3) in column 3,
      // and with weightx 1 it takes all extra width, keeping the three rows pressed to the left.
      dialogConstraints.gridx = 3;
      dialogConstraints.gridy = 0;
      dialogConstraints.weightx = 1;
      dialogConstraints.insets = new Insets(0, 0, 0, 0);
      dialogConstraints.fill = GridBagConstraints.BOTH;
      dialog.add(new GSpaceComponent(), dialogConstraints);

      GridBagConstraints c = new GridBagConstraints();

      // 0, 0

      c.fill = GridBagConstraints.BOTH;
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 0, 5);
      // The titled inner panel fills the first row of the outer grid; the buttons go in the row
      // below.
      add(dialog, c);

      // 0, 1

      c.gridy++;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_END;
      // OK and Cancel share one cell anchored to the line end, so OK's right inset is Cancel's
      // width plus 20; e.g. a 90-pixel Cancel gives OK an inset of 110, placing it left of Cancel.
      c.insets = new Insets(10, 10, 10,
            20 + (int) cancelButton.getPreferredSize().getWidth());
      add(okButton, c);

      c.insets = new Insets(10, 10, 10, 10);
      add(cancelButton, c);

      // With a null device the fields keep whatever text the fields start with.
      if (this.device != null) {
         minutesField.setText(this.device.getDisSensorPoints());
         secondsField.setText(this.device.getDisTrackPoints());
         countField.setText(this.device.getDisSat());
      }
   }

   @Override
   public void disableControls() {
      super.disableControls();
      // The buttons are switched along with the base controls, so OK and Cancel are blocked
      // whenever the panel is disabled.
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
         if (device != null) {
            try {
               // Each field is parsed on its own; a blank, non-numeric or out-of-int-range entry
               // throws NumberFormatException, which is swallowed, so that setting keeps its old
               // value while the others are still written; e.g. an empty seconds field leaves
               // DisTrackPoints unchanged.
               device.setDisSensorPoints(Integer.parseInt(minutesField.getText()));
            } catch (NumberFormatException ignore) {
            }

            try {
               device.setDisTrackPoints(Integer.parseInt(secondsField.getText()));
            } catch (NumberFormatException ignore) {
            }

            try {
               device.setDisSat(Integer.parseInt(countField.getText()));
            } catch (NumberFormatException ignore) {
            }

            // This is reached only when a device is set, so with a null device OK leaves the
            // dialog open.
            hideDialog();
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

   private GNumberUnsignedField minutesField;
   private GNumberUnsignedField secondsField;
   private GNumberUnsignedField countField;
   private GButton okButton;
   private GButton cancelButton;
   private Device2 device;
}
