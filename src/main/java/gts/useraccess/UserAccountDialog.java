/*
 * Builds the edit form for a RoleSnapshot's name, password, login and email, with OK and Cancel.
 * The fields are prefilled from the snapshot. Pressing OK with a non-blank name forwards one
 * ROLE_CHANGE_COMMAND event to the supplied listener, which reads the values through the getters.
 * Cancel hides the dialog.
 */
package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GPasswordField;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Class provides panel with fields to change user name, password and login.
 */
public class UserAccountDialog extends GDialogPanel implements ActionListener {

    /**
     * Set on the OK button and reused as the command of the event forwarded to the listener.
     */
    public static final String ROLE_CHANGE_COMMAND = "ACTION_ROLE_CHANGE";
    private GTextField nameField;

    private GPasswordField passwordField;
    private GTextField loginField;
    private GTextField emailField;
    private RoleSnapshot user;
    private GButton okButton;
    private GButton cancelButton;
    /**
     * Receives the change event; this class does not write field values back into the user.
     */
    private ActionListener listener;

    /**
     * Create panel with listener. After change of values "OK" press {@link #ROLE_CHANGE_COMMAND} action is fired.
     *
     * @param user    user to change account
     * @param listener listener for change events
     */
    public UserAccountDialog(RoleSnapshot user, ActionListener listener) {
	this.user = user;
	this.listener = listener;
	super(new GridBagLayout());
	nameField = new GTextField();
	// All four fields share a preferred width of 250 so the value column lines up.
	nameField.setPreferredSize(new Dimension(250, 0));
	passwordField = new GPasswordField();
	passwordField.setPreferredSize(new Dimension(250, 0));
	loginField = new GTextField();
	loginField.setPreferredSize(new Dimension(250, 0));
	emailField = new GTextField();
	emailField.setPreferredSize(new Dimension(250, 0));
	okButton = GButton.newInstanceOK(this);
	okButton.setActionCommand(ROLE_CHANGE_COMMAND);
	cancelButton = GButton.newInstanceCancel(this);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets = new Insets(5, 5, 0, 0);
	this.add(GLabel.newInstance(UIManager.getStrings().get(90) + ":", SwingConstants.RIGHT), gbc);
	gbc.gridx++;
	gbc.insets = new Insets(5, 5, 0, 5);
	this.add(nameField, gbc);
	gbc.gridx = 0;
	gbc.gridy++;
	gbc.insets = new Insets(5, 5, 0, 0);
	this.add(GLabel.newInstance(UIManager.getStrings().get(161) + ":", SwingConstants.RIGHT), gbc);
	gbc.gridx++;
	gbc.insets = new Insets(5, 5, 0, 5);
	this.add(passwordField, gbc);
	// Login and email rows are laid out only for the USER role. All four fields are still created
	// and filled, so the getters never return null.
	if (user.getType() == RoleType.USER) {
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    this.add(GLabel.newInstance(UIManager.getStrings().get(114) + ":", SwingConstants.RIGHT), gbc);
	    gbc.gridx++;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    this.add(loginField, gbc);
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    this.add(GLabel.newInstance(UIManager.getStrings().get(694) + ":", SwingConstants.RIGHT), gbc);
	    gbc.gridx++;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    this.add(emailField, gbc);
	}
	gbc.gridy++;
	// OK and Cancel share one two-column cell anchored at the line end. OK's right inset is 20
	// plus Cancel's width, e.g. 80 gives 100, so OK sits left of Cancel.
	gbc.gridwidth = 2;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.LINE_END;
	gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
	this.add(okButton, gbc);
	gbc.insets = new Insets(10, 10, 10, 10);
	this.add(cancelButton, gbc);
	this.nameField.setText(this.user.getName());
	this.passwordField.setText(this.user.getPassword());
	// The login field shows getFio(); its value is the one returned by getLoginField().
	this.loginField.setText(this.user.getFio());
	this.emailField.setText(this.user.getEmails());
    }

    @Override
    public void disableControls() {
	// Also disables both buttons so OK cannot be pressed again while the controls are off.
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
	// A blank or whitespace-only name shows error string 107 formatted with label 90, and nothing
	// is sent. A valid OK does not hide the dialog; the forwarded event has this panel as its
	// source and id 0.
	if (e.getSource().equals(okButton)) {
	    if (nameField.getText().trim().isEmpty()) {
		GOptionPane.showDialogErrorOK(UIManager.mainFrame,
			String.format(UIManager.getStrings().get(107), UIManager.getStrings().get(90)));
	    } else {
		listener.actionPerformed(new ActionEvent(this, 0, ROLE_CHANGE_COMMAND));
	    }
	} else if (e.getSource().equals(cancelButton)) {
	    hideDialog();
	}
    }

    /**
     * Gets user to change account.
     *
     * @return the user
     */
    public RoleSnapshot getUser() {
	// The same snapshot passed to the constructor; its values are not updated by this dialog.
	return user;
    }

    /**
     * Gets name field component.
     *
     * @return name field component
     */
    public GTextField getNameField() {
	return nameField;
    }

    /**
     * Gets password field component.
     *
     * @return password field component
     */
    public GPasswordField getPasswordField() {
	return passwordField;
    }

    /**
     * Gets login field component.
     *
     * @return login field component
     */
    public GTextField getLoginField() {
	return loginField;
    }

    /**
     * Gets email field component.
     *
     * @return email field component
     */
    public GTextField getEmailField() {
	return emailField;
    }

    /**
     * Gets cancel button.
     *
     * @return cancel button
     */
    public GButton getCancelButton() {
	return cancelButton;
    }

    /**
     * Gets OK button.
     *
     * @return OK button
     */
    public GButton getOkButton() {
	return okButton;
    }

}
