/*
 * The constructor lays the form out row by row and then fills it from the given controller, and
 * the buttons call back into actionPerformed. OK checks the name, the type and the port in that
 * order, writes every field into the same controller object and notifies the listener. Cancel only
 * hides the dialog. The OK branch does not hide the dialog itself.
 */
package gts.useraccess.controllers;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GTextField;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.config.ExtendedController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Dialog body for adding or editing a BX controller: name, type, address, port, description and
 * whether the screen is on. The labels are the column names of the controllers table (string
 * 985) and the types come from strings 974/975. OK writes the fields into the controller and
 * sends ACTION_BXCONTROLLER_CHANGE with this panel as source to the listener.
 */
public class BxControllerPanel extends GDialogPanel implements ActionListener {

    /**
     * Command of the event the listener gets after an OK that passes the checks.
     */
    public static final String ACTION_BXCONTROLLER_CHANGE_COMMAND = "ACTION_BXCONTROLLER_CHANGE";

    /**
     * Edited in place: OK writes the fields into this object, so the caller's controller changes.
     */
    private ExtendedController config;
    private ActionListener listener;
    private GTextField nameField;
    private GComboBox typeBox;
    private GTextField ipField;
    private GTextField portField;
    private GTextField infoField;
    private GCheckBox screenEnableBox;
    private GButton okButton;
    private GButton cancelButton;

    public BxControllerPanel(ExtendedController config, ActionListener listener) {
        this.config = config;
        this.listener = listener;
        super(new GridBagLayout());

        // Parts 2 to 7 are used here, so string 985 must split into at least eight parts.
        String[] labels = UIManager.getStrings().get(985).split("::");
        // Keys from 974 are paired with names from 975, and the keys must be Integer because OK
        // casts them and the constructor looks the type up by Integer.valueOf.
        GComboBoxItem[] types = GComboBox.instanceItems(CommonUtils.splitKeys(UIManager.getStrings().get(974), "::"),
                UIManager.getStrings().get(975).split("::"));

        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(250, 0));
        typeBox = new GComboBox(types);
        ipField = new GTextField();
        ipField.setPreferredSize(new Dimension(250, 0));
        portField = new GTextField();
        portField.setPreferredSize(new Dimension(80, 0));
        infoField = new GTextField();
        infoField.setPreferredSize(new Dimension(250, 0));
        // The check box carries its own text, so it gets no label in the left column.
        screenEnableBox = new GCheckBox(labels[7]);
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Each addRow call advances gridy, so the five fields take rows 0 to 4 and the check box
        // lands on row 5.
        addRow(gbc, labels[2], nameField);
        addRow(gbc, labels[3], typeBox);
        addRow(gbc, labels[4], ipField);
        addRow(gbc, labels[5], portField);
        addRow(gbc, labels[6], infoField);
        gbc.gridx = 1;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(screenEnableBox, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // Both buttons share one cell anchored at the line end, and OK's right inset skips past
        // Cancel. With Cancel 80 px wide, OK's inset is 100 and Cancel's is 10, which leaves a 10
        // px gap between them.
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);

        nameField.setText(config.name);
        typeBox.setSelectedItem(GComboBox.getComboBoxItem(types, Integer.valueOf(config.type)));
        ipField.setText(config.ip);
        // A port of 0 or below shows as an empty field, and an empty field then fails the port
        // check on OK.
        portField.setText(config.port > 0 ? String.valueOf(config.port) : "");
        infoField.setText(config.info);
        screenEnableBox.setSelected(config.screenEnable);
    }

    /**
     * The constraints object is shared and mutated: the label goes in column 0 with a colon
     * appended, the field goes in column 1, and the caller's gridy moves to the next row.
     */
    private void addRow(GridBagConstraints gbc, String label, java.awt.Component field) {
        gbc.gridx = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(label + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(field, gbc);
        gbc.gridy++;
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
            // Labels are read again to name the failing field in the error text, which is format
            // string 107.
            String[] labels = UIManager.getStrings().get(985).split("::");
            int port;
            try {
                port = Integer.parseInt(portField.getText().trim());
            } catch (NumberFormatException ex) {
                // Empty or non-numeric text becomes -1, which the range check below rejects.
                port = -1;
            }
            // Only the first failing check shows a dialog, and nothing is written to the
            // controller until all three pass.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(107), labels[2]));
            } else if (typeBox.getSelectedItem() == null) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(107), labels[3]));
            } else if (port < 0 || port > 65535) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(107), labels[5]));
            } else {
                // Name and address are trimmed, and the description is kept as typed.
                config.name = nameField.getText().trim();
                config.type = ((Integer) ((GComboBoxItem) typeBox.getSelectedItem()).getKey()).intValue();
                config.ip = ipField.getText().trim();
                config.port = port;
                config.info = infoField.getText();
                config.screenEnable = screenEnableBox.isSelected();
                // The source is this panel, so the listener can read the result through getConfig.
                listener.actionPerformed(new ActionEvent(this, 0, ACTION_BXCONTROLLER_CHANGE_COMMAND));
            }
        } else if (e.getSource().equals(cancelButton)) {
            // The fields were never written to the controller, so cancelling leaves it unchanged.
            hideDialog();
        }
    }

    /**
     * The edited controller; after OK it holds the entered values.
     */
    public ExtendedController getConfig() {
        return config;
    }
}
