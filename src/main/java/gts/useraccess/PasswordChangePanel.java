/*
 * Lays out a grid of right-aligned labels and 250-pixel password fields, with OK and Cancel on one
 * row below. actionPerformed reacts only to those two buttons. OK shows an error on the main frame
 * for an empty or mismatched new password and otherwise notifies the listener. Cancel hides the
 * dialog. The current password is never checked here; the listener reads it through
 * getCurrentPasswordField. disableControls and enableControls switch both buttons together with
 * the inherited controls.
 */
package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GPasswordField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Dialog body for changing one's own password: the current password, the new one and its
 * repetition. OK with two equal, non-empty new passwords sends ACTION_PASSWORD_CHANGE with this
 * panel as source to the listener, which checks the current password and saves.
 */
public class PasswordChangePanel extends GDialogPanel implements ActionListener {

    /**
     * Action command of the event passed to the listener, so the listener can tell it apart from
     * its other events.
     */
    public static final String ACTION_PASSWORD_CHANGE_COMMAND = "ACTION_PASSWORD_CHANGE";

    /**
     * Receives the password change event; OK calls it without a null check.
     */
    private ActionListener listener;
    private GPasswordField currentPasswordField;
    private GPasswordField newPasswordField;
    private GPasswordField confirmPasswordField;
    private GButton okButton;
    private GButton cancelButton;

    public PasswordChangePanel(ActionListener listener) {
        this.listener = listener;
        super(new GridBagLayout());

        currentPasswordField = new GPasswordField();
        // The width fixes the field column at 250 pixels. With fill BOTH the field then takes its
        // row's height, which the label's preferred height sets.
        currentPasswordField.setPreferredSize(new Dimension(250, 0));
        newPasswordField = new GPasswordField();
        newPasswordField.setPreferredSize(new Dimension(250, 0));
        confirmPasswordField = new GPasswordField();
        confirmPasswordField.setPreferredSize(new Dimension(250, 0));
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        // Each row puts a label at gridx 0 with no right inset and its field at gridx 1 with a
        // 5-pixel right inset, then gridy moves down by one.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(231) + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(currentPasswordField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(232) + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(newPasswordField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(229) + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(confirmPasswordField, gbc);
        gbc.gridy++;
        // The button row spans both columns and anchors to the line end, so both buttons share one
        // cell at the right edge.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // OK and Cancel share the last row; the right inset of OK leaves room for Cancel.
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);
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
        // Sources are matched with equals; an event from any other component falls through both
        // branches and does nothing.
        if (e.getSource().equals(okButton)) {
            // The char arrays become Strings for the checks. An empty new password is rejected
            // before the match test, so two empty fields never reach the listener.
            String newPassword = new String(newPasswordField.getPassword());
            if (newPassword.isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        String.format(UIManager.getStrings().get(107), UIManager.getStrings().get(232)));
            } else if (!newPassword.equals(new String(confirmPasswordField.getPassword()))) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(228));
            } else {
                // The source is this panel, so the listener reaches the fields through the
                // getters. The dialog stays open here.
                listener.actionPerformed(new ActionEvent(this, 0, ACTION_PASSWORD_CHANGE_COMMAND));
            }
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog();
        }
    }

    /**
     * Lets the listener read the current password, which this panel never validates.
     */
    public GPasswordField getCurrentPasswordField() {
        return currentPasswordField;
    }

    /**
     * The repeated new password; it equals the new password once OK has been accepted.
     */
    public GPasswordField getConfirmPasswordField() {
        return confirmPasswordField;
    }
}
