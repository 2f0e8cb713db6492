/*
 * Builds a panel that asks for one route name: a label, a text field, and OK and Cancel buttons in
 * a single grid-bag column. The constructor creates, lays out and then initializes the components.
 * Layout must come after creation because it adds those components and reads the cancel button's
 * size. promptName shows the panel over the main frame and returns whatever string showDialog
 * yields. Button clicks are passed on to the helper.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GLabel;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RouteNameDialog extends GDialogPanel implements
		ActionListener {
	protected GTextField nameField;
	private GButton okButton, cancelButton;

	public RouteNameDialog(GDialogPanelHelper helper) {
		super(new GridBagLayout(), false, helper);
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void createComponents() {
		super.createComponents();

		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(400, 0));

		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
	}

	public GTextField getNameField() {
		return nameField;
	}

	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		// The label text is looked up in the shared string table, with a colon added.
		add(GLabel.newInstance(UIManager.getStrings()
				.get(Integer.valueOf(901)) + ":"), gbc);

		// Rows are fixed: label in row 0, field in row 1, both buttons in row 2.
		gbc.gridy++;
		gbc.insets = new Insets(2, 5, 0, 5);
		add(nameField, gbc);

		gbc.gridy++;
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.fill = GridBagConstraints.NONE;
		// right inset leaves room for the cancel button placed in the same cell
		gbc.insets = new Insets(10, 10, 10,
				20 + (int) cancelButton.getPreferredSize().getWidth());
		// For example, a Cancel button 80 pixels wide gives OK a right inset of 100. OK then ends
		// 10 pixels left of Cancel, whose left edge is 90 pixels from the cell's right side.
		add(okButton, gbc);
		gbc.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gbc);
	}

	public String promptName() {
		return super.showDialog(UIManager.mainFrame,
				UIManager.getImages().get("images/route_.png"),
				UIManager.getStrings().get(Integer.valueOf(1118)), false, null);
	}

	public void disableControls() {
		super.disableControls();
		// The buttons are switched off together with the base controls, so no click reaches the
		// helper while the panel is disabled.
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	public void enableControls() {
		super.enableControls();
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	public void actionPerformed(ActionEvent event) {
		// If there is no helper, clicks do nothing.
		if (event.getSource().equals(cancelButton) && helper != null) {
			helper.actionCancel();
		} else if (event.getSource().equals(okButton) && helper != null) {
			helper.actionOK();
		}
	}
}
