/*
 * Edit dialog for a FuelType, with an unsigned number field limited to 0 through Integer.MAX_VALUE
 * and a name field. OK requires a non-blank name and reads the number into a copy of the fuel
 * type. It then passes the copy to SaveFuelTypeThread, which on broker success updates the
 * original, hides the dialog and reloads FuelTypeCatalogPanel. The layout and button handling
 * follow the same pattern as the terminal edit dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GNumberFieldIntervalException;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.FuelType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FuelTypeEditPanel extends GDialogPanel implements ActionListener
{
   private String title;
   private GNumberUnsignedField numberField;
   private GTextField nameField;
   private GButton okButton;
   private GButton cancelButton;
   FuelTypeCatalogPanel fuelTypePanel;
   FuelType fuelType;

   public FuelTypeEditPanel(String title, FuelType fuelType, FuelTypeCatalogPanel fuelTypePanel)
   {

      this.title = title;
      this.fuelType = fuelType;
      this.fuelTypePanel = fuelTypePanel;
      super(new GridBagLayout());

      // Range 0 through Integer.MAX_VALUE. actionPerformed reports interval errors that come up
      // while reading this field.
      numberField = new GNumberUnsignedField(UIManager.getStrings().get(1633), 0, Integer.MAX_VALUE);
      numberField.setPreferredSize(new Dimension(100, 0));
      nameField = new GTextField();
      nameField.setPreferredSize(new Dimension(350, 0));

      // set constraints
		GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
      add(GLabel.newInstance(UIManager.getStrings().get(1633) + ":"), c);

      c.gridy++;
	   c.insets = new Insets(2, 5, 0, 5);
      // fill is still NONE from the label row, so the number field keeps its 100 px preferred
      // width. Only the name field below switches to BOTH.
      add(numberField, c);

      c.gridy++;
	   c.insets = new Insets(5, 5, 0, 5);
      add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), c);

      c.gridy++;
	   c.insets = new Insets(2, 5, 0, 5);
      c.fill = GridBagConstraints.BOTH;
      add(nameField, c);

      // buttons
      okButton = GButton.newInstanceOK(this);
      cancelButton = GButton.newInstanceCancel(this);

      c.gridy++;
	   c.gridheight = 1;
      c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.LINE_END;
      c.fill = GridBagConstraints.NONE;
		// OK's right inset is Cancel's width plus 20, which places OK just to the left of Cancel
		// in the shared end-anchored cell.
		c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
      add(okButton, c);

	   c.insets = new Insets(10, 10, 10, 10);
      add(cancelButton, c);

      // Show target fields
      if (fuelType != null && fuelType.id > 0) {
         // The fields are filled only for a stored fuel type with an id above zero. A new one from
         // the panel's Add action opens with both fields blank.
         numberField.setText(fuelType.number);
         nameField.setText(fuelType.name);
      }
   }

   public String showEditDialog()
   {
      return(super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/144_.png"), title, false, null));
   }

	@Override
	public void disableControls()
   {
		super.disableControls();
		// Called from SaveFuelTypeThread.beforeRun and undone in afterRun, which blocks a second
		// save or a cancel during the broker call.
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
      if (e.getSource().equals(okButton)) {
         // Check input
         if (nameField.getText().trim().isEmpty()) {
            // Only the name is required, and text made only of whitespace counts as empty. The
            // number is not checked here.
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1630));
            return;
         }

         // Create new object
         FuelType n = fuelType.copy();
         try {
            // An interval error shows a message and returns, leaving the dialog open and dropping
            // the copy.
            n.number = Integer.parseInt(numberField.getTextCorrect());
         } catch (NumberFormatException nfe) {
            // empty number falls back to 0
            n.number = 0;
         } catch (GNumberFieldIntervalException i) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, i.getGNumberField().getIntervalExceptionMessage(UIManager.getStrings().get(1601)));
            return;
         }

         // Set only after the number has been read, so a rejected number never reaches the save.
         n.name = nameField.getText().trim();

         // save
         new SaveFuelTypeThread(this,n);
      } else
      if(e.getSource().equals(cancelButton)) {
         // Closes without saving, so the fuel type stays unchanged.
         hideDialog();
      }
   }
}
