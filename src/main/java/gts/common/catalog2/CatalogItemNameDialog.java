/*
 * Asks for a catalog vehicle's name in a panel holding one text field and OK/Cancel buttons, shown
 * through the inherited showDialog by askName. On OK, a blank or whitespace-only name brings up an
 * error message. Otherwise the vehicle is copied, the trimmed name is set on the copy, and a
 * SaveItemThread sends that copy through the owner panel's broker. On success the thread writes
 * the copy back into the held vehicle and closes the dialog. The enable/disable overrides let that
 * thread lock both buttons while it works, and the owner and vehicle fields are package-visible
 * because the thread reads them.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.CatalogVehicle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CatalogItemNameDialog extends GDialogPanel implements ActionListener {
	
	private String title;
	
	private GTextField nameField;
	private GButton okButton;
	private GButton cancelButton;

	CatalogVehiclesPanel owner;
	CatalogVehicle vehicle;
	
	
	/**
	 * Fields are set before the superclass constructor runs, so they are already set if that
	 * constructor calls an overridden method. The name is prefilled only for an existing vehicle
	 * with id above 0, so a null vehicle or an id of 0 or less leaves the field empty.
	 */
	public CatalogItemNameDialog(String title, CatalogVehicle vehicle, CatalogVehiclesPanel owner) {
		this.title = title;
		this.vehicle = vehicle;
		this.owner = owner;
		super(new GridBagLayout());
		
		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(350, 0));
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0;		
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(1463) + ":"), c);
		
		c.gridy += 1;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		add(nameField, c);
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		
		c.gridy += 1;
		c.gridheight = 1;
		c.gridwidth = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.LINE_END;
		c.fill = GridBagConstraints.NONE;

		// OK and Cancel share one grid cell, both anchored to the line end. OK's right inset is
		// Cancel's preferred width plus 20, so OK sits left of Cancel with a 10-pixel gap. For
		// example, an 80-pixel Cancel gives OK a right inset of 100, while Cancel occupies 10 to
		// 90 pixels from the right edge.
		c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
		add(okButton, c);
		
		c.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, c);
		
		if (vehicle != null && vehicle.id > 0) {
			nameField.setText(vehicle.name);
		}

	}
	public String askName() {
		return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/144_.png"), title, false, null);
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
    public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(okButton)) {
			if (nameField.getText().trim().isEmpty()) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1472));
			} else {
				// The edit goes on a copy, so the held vehicle changes only after the broker
				// answers TYPE_OK in SaveItemThread.
				CatalogVehicle vehicle = this.vehicle.copy();
				vehicle.name = nameField.getText().trim();
				new SaveItemThread(this, vehicle);
			}
		} else if (event.getSource().equals(cancelButton)) {
			hideDialog();
		}
		
    }
}
