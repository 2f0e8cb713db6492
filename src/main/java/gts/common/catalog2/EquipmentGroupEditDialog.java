/*
 * Shows a dialog with one text field for an equipment group's name, prefilled only when the group
 * already has a positive id. OK rejects a blank name with an error message. Otherwise it copies
 * the group, sets the trimmed name on the copy and hands the copy to EquipmentGroupSaveThread,
 * which updates the original group only after the broker replies OK. Cancel just hides the dialog.
 * The save thread calls disableControls before its work and enableControls after it, so both
 * buttons stay off while a save is running.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipmentGroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog that edits a group's name; the save goes through EquipmentGroupSaveThread on a copy of the group.
 */
public class EquipmentGroupEditDialog extends GDialogPanel implements ActionListener {

  private String title;
  private GTextField nameField;
  private GButton okButton;
  private GButton cancelButton;
  
  /**
   * Host panel; the save thread reaches its broker through it and reopens it at the saved group.
   */
  AgroEquipmentPanel window;
  /**
   * Group being edited; it stays unchanged until a save succeeds, and it must be non-null when OK
   * is pressed because actionPerformed copies it.
   */
  AgroEquipmentGroup group;

  public EquipmentGroupEditDialog(String title, AgroEquipmentGroup group, AgroEquipmentPanel window) {
    
    this.title = title;
    this.group = group;
    this.window = window;
    super(new GridBagLayout());
    
    nameField = new GTextField();
    nameField.setPreferredSize(new Dimension(350, 0));
    
    GridBagConstraints bagConstraints = new GridBagConstraints();
    
    
    bagConstraints.gridx = 0;
    bagConstraints.gridy = 0;
    bagConstraints.insets = new Insets(5, 5, 0, 5);
    bagConstraints.fill = GridBagConstraints.NONE;
    bagConstraints.anchor = GridBagConstraints.LINE_START;
    add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), bagConstraints);
    
    bagConstraints.gridy++;
    bagConstraints.insets = new Insets(2, 5, 0, 5);
    bagConstraints.fill = GridBagConstraints.BOTH;
    add(nameField, bagConstraints);
    
    
    okButton = GButton.newInstanceOK(this);
    cancelButton = GButton.newInstanceCancel(this);

    bagConstraints.gridy++;
    bagConstraints.gridheight = 1;
    bagConstraints.gridwidth = 2;
    bagConstraints.weightx = 1;
    bagConstraints.weighty = 0;
    bagConstraints.anchor = GridBagConstraints.LINE_END;
    bagConstraints.fill = GridBagConstraints.NONE;
    // OK and Cancel share one grid cell anchored at the line end, so the right inset of Cancel's
    // width plus 20 places OK just left of Cancel; for example, an 80-pixel Cancel gives OK a
    // right inset of 100.
    bagConstraints.insets = new Insets(10, 10, 10, (int) cancelButton.getPreferredSize().getWidth() + 20);
    add(okButton, bagConstraints);

    bagConstraints.insets = new Insets(10, 10, 10, 10);
    add(cancelButton, bagConstraints);
    
    // заполняем данные
    if (group != null && group.id > 0) {
      nameField.setText(group.name);
    }
  }

  public String openDialog() {
    return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null);
  }

  @Override
  public void disableControls() {
    super.disableControls();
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
      // Whitespace-only names count as empty, which matches the trim applied before saving.
      if (nameField.getText().trim().isEmpty()) {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1405));
        return;
      }
      // Editing a copy leaves the shown group untouched if the broker rejects the save; the save
      // thread applies the copy to group only on success.
      AgroEquipmentGroup agroEquipmentGroup = group.copy();
      agroEquipmentGroup.name = nameField.getText().trim();
      new EquipmentGroupSaveThread(this, agroEquipmentGroup);
    } else if (e.getSource().equals(cancelButton)) {
      hideDialog();
    }
  }

}
