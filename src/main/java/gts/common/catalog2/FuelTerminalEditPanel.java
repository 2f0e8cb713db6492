/*
 * Edit dialog for a FuelTerminal, with serial number and name fields stacked in one GridBag column
 * and OK and Cancel on the last row. OK requires both fields to be non-blank, writes their values
 * into a copy of the terminal and hands the copy to SaveFuelTerminalThread, so the shown terminal
 * is left alone here. Cancel only hides the dialog. The save thread calls disableControls before
 * it runs and enableControls after it.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.FuelTerminal;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog for editing one fuel terminal; saving runs on a SaveFuelTerminalThread, which closes the
 * dialog only on success.
 */
public class FuelTerminalEditPanel extends GDialogPanel implements ActionListener
{
   private String title;
   private GTextField serialNumberField;
   private GTextField nameField;
   private GButton okButton;
   private GButton cancelButton;
   CatalogPanel catalogPanel;
   FuelTerminal terminal;

   public FuelTerminalEditPanel(String title, FuelTerminal terminal, CatalogPanel catalogPanel)
   {

      this.title = title;
      this.terminal = terminal;
      this.catalogPanel = catalogPanel;
      super(new GridBagLayout());

      serialNumberField = new GTextField();
      // The width of 350 sets the width of the single layout column, which the labels and the
      // button row share.
      serialNumberField.setPreferredSize(new Dimension(350, 0));
      nameField = new GTextField();
      nameField.setPreferredSize(new Dimension(350, 0));

      // set constraints
		GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
      add(GLabel.newInstance(UIManager.getStrings().get(1362) + ":"), c);

      // Each row moves one gridy down in column 0. The top inset of 2 keeps a field close to its
      // label, and 5 separates one label-and-field pair from the next.
      c.gridy++;
	   c.insets = new Insets(2, 5, 0, 5);
      c.fill = GridBagConstraints.BOTH;
      add(serialNumberField, c);

      c.gridy++;
	   c.insets = new Insets(5, 5, 0, 5);
      c.fill = GridBagConstraints.NONE;
      add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), c);

      c.gridy++;
	   c.insets = new Insets(2, 5, 0, 5);
      c.fill = GridBagConstraints.BOTH;
      add(nameField, c);

      // buttons
      okButton = GButton.newInstanceOK(this);
      cancelButton = GButton.newInstanceCancel(this);

      // OK and Cancel share one cell that spans two columns and is anchored to the line end. OK's
      // right inset is Cancel's width plus 20, so OK sits to the left of Cancel instead of on top
      // of it. For example, an 80 px Cancel gives OK a right inset of 100, which leaves a 10 px
      // gap beside Cancel's own 10 px inset.
      c.gridy++;
	   c.gridheight = 1;
      c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.LINE_END;
      c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
      add(okButton, c);

	   c.insets = new Insets(10, 10, 10, 10);
      add(cancelButton, c);

      // Show target fields
      if (terminal != null && terminal.id > 0) {
         // Fields are filled only for a stored terminal (id above zero); a new one opens blank.
         serialNumberField.setText(terminal.serialNumber);
         nameField.setText(terminal.name);
      }
   }

   public String showEditDialog()
   {
      // Opens over the main frame with the title given to the constructor and returns the String
      // result of showDialog.
      return(super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/144_.png"), title, false, null));
   }

	@Override
	public void disableControls()
   {
		super.disableControls();
		// Called from SaveFuelTerminalThread.beforeRun, so neither button can fire a second save
		// or a cancel while one is in flight. The buttons are enabled again from afterRun.
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	@Override
	public void enableControls()
   {
		super.enableControls();
      okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
   {
      // Events are matched to a button with equals on the source; any other source is ignored.
      if (e.getSource().equals(okButton)) {
         // Check input
         if (nameField.getText().trim().isEmpty()) {
            // The name is checked before the serial number, so when both are blank only the name
            // error appears. Text made only of whitespace counts as blank.
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1619));
            return;
         }
         if (serialNumberField.getText().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1629));
            return;
         }

         // Create new object
         FuelTerminal n = terminal.copy();
         // The values go into the copy, so the displayed terminal changes only when the save
         // thread succeeds and calls update on it. The serial number is taken as typed, while the
         // name is trimmed.
         n.serialNumber = serialNumberField.getText();
         n.name = nameField.getText().trim();

         // The thread object is not kept, and nothing here waits for the save to finish.
         new SaveFuelTerminalThread(this,n);
      } else
      if(e.getSource().equals(cancelButton)) {
         // Closes without saving, so the terminal is not changed.
         hideDialog();
      }
   }
}
