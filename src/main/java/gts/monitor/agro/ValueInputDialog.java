/*
 * Asks for one unsigned decimal number. The constructor lays out a title line, the labelled value
 * field with a further label after it, and OK and Cancel. OK closes the dialog through hideDialog
 * with ACTION_YES and Cancel with ACTION_NO. showDialog returns the superclass's result, and
 * callers read the entered text through getValueField.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Диалог ввода единичного числового значения
 */
public class ValueInputDialog extends GDialogPanel implements ActionListener {
  public static final String ACTION_YES_COMMAND = "ACTION_YES";
  public static final String ACTION_NO_COMMAND = "ACTION_NO";
  private GNumberFloatUnsignedField valueField = new GNumberFloatUnsignedField();
  private GButton okButton;
  private GButton cancelButton;

  public ValueInputDialog() {
    // The default title and field label are string-table entries 1904 and 1911.
    this(UIManager.getStrings().get(1904), UIManager.getStrings().get(1911));                
  }
    
  public ValueInputDialog(String title, String fieldLabelName) {
    super(new GridBagLayout());
    valueField.setPreferredSize(new Dimension(80,0));

    okButton = GButton.newInstanceOK(this);
    // actionPerformed tells the buttons apart by source, not by this command.
    okButton.setActionCommand(ValueInputDialog.ACTION_YES_COMMAND);
    cancelButton = GButton.newInstanceCancel(this);

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.insets = new Insets(5,5,0,5);
    c.fill = GridBagConstraints.BOTH;
    // The title spans both columns and uses the dialog title font at plain weight.
    add(GLabel.newInstance(title, javax.swing.UIManager.getFont("GDialog.titleFont").deriveFont(Font.PLAIN)), c);

    c.gridy++;
    c.gridwidth = 1;
    c.insets = new Insets(5,5,0,0);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    add(GLabel.newInstance(fieldLabelName+":", SwingConstants.RIGHT), c);
    c.gridx++;
    c.insets.left = 5;
    c.insets.right = 5;
    add(valueField, c);

    // The trailing label shares the value field's cell and is pushed right by 5 + 80 + 2 = 87
    // pixels.
    c.insets.left = c.insets.left + valueField.getPreferredSize().width + 2;
    add(GLabel.newInstance(UIManager.getStrings().get(175)), c);

    c.gridx = 0;
    c.gridy++;
    c.gridwidth = 2;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    // OK's right inset of 20 plus Cancel's width keeps it just left of Cancel in the same line-end
    // cell.
    c.insets = new Insets(10,10,10,20+(int)cancelButton.getPreferredSize().getWidth());
    add(okButton, c);
    c.insets = new Insets(10,10,10,10);
    add(cancelButton, c);    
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

  public GNumberFloatUnsignedField getValueField() {return valueField;}

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(okButton)) {
      hideDialog(ValueInputDialog.ACTION_YES_COMMAND);
      return;
    }
    if (e.getSource().equals(cancelButton)) {
      hideDialog(ValueInputDialog.ACTION_NO_COMMAND);
    }
  }

  public String showWithDefaultTitle() {
    // String 1879 becomes the window title; it is separate from the title label inside the form.
    return showDialog(UIManager.mainFrame, UIManager.getStrings().get(1879));
  }

  public String showDialog(JFrame frame, String dialogTitle) {
    return super.showDialog(frame, UIManager.getImages().get("images/agro_16x16.png"), dialogTitle, false, null);
  }
}
