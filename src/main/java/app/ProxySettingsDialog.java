/*
 * Dialog for editing a broker connection's host and port lists and its proxy settings. The
 * constructor builds the widgets, lays them out in two titled panels above an OK/Cancel row, and
 * then copies the current values from the AppBrokerConnection into them. That order matters
 * because initializeComponents reads fields that createComponents assigns. The dialog itself
 * listens to both buttons, the proxy-type combo and the auth check box, and actionPerformed keeps
 * field editability in step with them. OK validates the proxy port, writes host and proxy settings
 * back to the connection, saves both and closes the dialog.
 */
package app;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GPasswordField;
import gts.client.swing.gfield.GTextField;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class ProxySettingsDialog extends GDialogPanel implements ActionListener {
    private AppBrokerConnection settings;

    private GTextField hostsField;
    private GTextField portsField;
    private GComboBox proxyTypeCombo;
    private GTextField proxyHostField;
    private GTextField proxyPortField;
    private GCheckBox proxyAuthCheck;
    private GTextField proxyAuthLoginField;
    private GPasswordField proxyAuthPasswordField;

    private GButton okButton;
    private GButton cancelButton;

    public ProxySettingsDialog(AppBrokerConnection settings) {
        this.settings = settings;
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    protected void createComponents() {
        super.createComponents();

        Font font = UIManager.getFontDelta(1);

        hostsField = new GTextField();
        hostsField.setFont(font);
        // Every text field gets the same 300-pixel preferred width, so the field columns of both
        // panels start equally wide.
        hostsField.setPreferredSize(new Dimension(300, 0));

        portsField = new GTextField();
        portsField.setFont(font);
        portsField.setPreferredSize(new Dimension(300, 0));

        // The proxy type names come from one localized string split on "::". The selected index is
        // what gets stored, and index 0 is the one choice that keeps the proxy-only widgets
        // disabled.
        proxyTypeCombo = new GComboBox(UIManager.getStrings().get(398).split("::"));
        proxyTypeCombo.addActionListener(this);

        proxyHostField = new GTextField();
        proxyHostField.setFont(font);
        proxyHostField.setPreferredSize(new Dimension(300, 0));

        // The field is an unsigned-number field held in a GTextField variable; the OK handler
        // still checks its text against a digits-only pattern.
        proxyPortField = new GNumberUnsignedField();
        proxyPortField.setFont(font);
        proxyPortField.setHorizontalAlignment(SwingConstants.LEFT);
        proxyPortField.setPreferredSize(new Dimension(300, 0));

        proxyAuthCheck = new GCheckBox(UIManager.getStrings().get(405));
        // The auth check box starts disabled and the login and password fields start read-only;
        // initializeComponents re-derives all three once the stored proxy type is known.
        proxyAuthCheck.setEnabled(false);
        proxyAuthCheck.addActionListener(this);

        proxyAuthLoginField = new GTextField();
        proxyAuthLoginField.setFont(font);
        proxyAuthLoginField.setPreferredSize(new Dimension(300, 0));
        proxyAuthLoginField.setEditable(false);

        proxyAuthPasswordField = new GPasswordField();
        proxyAuthPasswordField.setPreferredSize(new Dimension(300, 0));
        proxyAuthPasswordField.setEditable(false);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
    }

    protected void layoutComponents() {
        super.layoutComponents();

        // Each sub-panel is a two-column grid of right-aligned labels and fields. Weight 1 on the
        // field column gives it all extra width, while the labels keep their preferred width.
        GComponent hostPortsPanel = new GComponent(new GridBagLayout());
        hostPortsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(554)));
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0; constraints.gridy = 0;
            constraints.insets = new Insets(0, 5, 0, 2);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            hostPortsPanel.add(GLabel.newInstance(UIManager.getStrings().get(164) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(0, 0, 0, 5);
            hostPortsPanel.add(hostsField, constraints);

            constraints.gridx = 0; constraints.gridy++;
            constraints.weightx = 0;
            constraints.insets = new Insets(5, 5, 5, 2);
            hostPortsPanel.add(GLabel.newInstance(UIManager.getStrings().get(165) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(5, 0, 5, 5);
            hostPortsPanel.add(portsField, constraints);
        }

        GComponent proxySettingsPanel = new GComponent(new GridBagLayout());
        proxySettingsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(558)));
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0; constraints.gridy = 0;
            constraints.insets = new Insets(0, 5, 0, 2);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            proxySettingsPanel.add(GLabel.newInstance(UIManager.getStrings().get(73) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.insets = new Insets(0, 0, 0, 5);
            // Fill NONE with LINE_START keeps the combo at its own width, aligned left; the next
            // row restores HORIZONTAL and CENTER for the labels.
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.LINE_START;
            proxySettingsPanel.add(proxyTypeCombo, constraints);

            constraints.gridx = 0; constraints.gridy++;
            constraints.insets = new Insets(5, 5, 0, 2);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.CENTER;
            proxySettingsPanel.add(GLabel.newInstance(UIManager.getStrings().get(164) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(5, 0, 0, 5);
            proxySettingsPanel.add(proxyHostField, constraints);

            constraints.gridx = 0; constraints.gridy++;
            constraints.weightx = 0;
            constraints.insets = new Insets(5, 5, 0, 2);
            proxySettingsPanel.add(GLabel.newInstance(UIManager.getStrings().get(165) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(5, 0, 0, 5);
            proxySettingsPanel.add(proxyPortField, constraints);

            // gridx is still 1 here, so the check box sits under the field column with no label
            // beside it.
            constraints.gridy++;
            constraints.insets = new Insets(10, 0, 0, 5);
            proxySettingsPanel.add(proxyAuthCheck, constraints);

            constraints.gridx = 0; constraints.gridy++;
            constraints.weightx = 0;
            constraints.insets = new Insets(5, 5, 0, 2);
            proxySettingsPanel.add(GLabel.newInstance(UIManager.getStrings().get(438) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(5, 0, 0, 5);
            proxySettingsPanel.add(proxyAuthLoginField, constraints);

            constraints.gridx = 0; constraints.gridy++;
            constraints.weightx = 0;
            constraints.insets = new Insets(5, 5, 5, 2);
            proxySettingsPanel.add(GLabel.newInstance(UIManager.getStrings().get(161) + ":", SwingConstants.RIGHT), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets = new Insets(5, 0, 5, 5);
            proxySettingsPanel.add(proxyAuthPasswordField, constraints);
        }

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(hostPortsPanel, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(0, 5, 5, 5);
        add(proxySettingsPanel, constraints);

        constraints.gridy++;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_END;
        // The OK and Cancel buttons share one cell anchored at the line end. OK's right inset of
        // 20 plus Cancel's width places it just left of Cancel; with an 80-pixel Cancel, OK ends
        // 100 pixels from the edge and Cancel 10, leaving a 10-pixel gap.
        constraints.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
        add(okButton, constraints);
        constraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, constraints);
    }

    protected void initializeComponents() {
        hostsField.setText(settings.getHosts());
        portsField.setText(settings.getPorts());
        proxyTypeCombo.setSelectedIndex(settings.getProxyType());
        proxyHostField.setText(settings.getProxyHost());
        // A stored proxy port of 0 shows as an empty field. When no proxy is chosen, the OK
        // handler turns that empty text back into 0.
        proxyPortField.setText(settings.getProxyPort() != 0 ? String.valueOf(settings.getProxyPort()) : "");
        proxyAuthCheck.setSelected(settings.isProxyAuth());
        proxyAuthLoginField.setText(settings.getProxyAuthLogin());
        proxyAuthPasswordField.setText(settings.getProxyAuthPassword());
        // The auth box is usable only when a proxy type other than index 0 is chosen. The login
        // and password fields are editable only when that box is both enabled and ticked.
        proxyAuthCheck.setEnabled(proxyTypeCombo.getSelectedIndex() > 0);
        proxyAuthLoginField.setEditable(proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected());
        proxyAuthPasswordField.setEditable(proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected());
    }

    /**
     * The dialog opens with the main frame as parent, a network-settings icon and a localized
     * title; the returned string comes straight from GDialogPanel.showDialog.
     */
    public String showSettingsDialog() {
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/net_setting_.png"),
                UIManager.getStrings().get(160), false, null);
    }

    /**
     * Both buttons are switched off along with the base controls, so OK cannot be pressed again
     * while actionPerformed is writing the settings.
     */
    public void disableControls() {
        super.disableControls();
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public void enableControls() {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(okButton)) {
            // A proxy needs a port. With a type index above 0 and an empty port, the localized
            // message 473 names the port label and the proxy section, and the dialog stays open.
            if(proxyTypeCombo.getSelectedIndex() > 0 && (proxyPortField.getText() == null || proxyPortField.getText().isEmpty())) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(165), UIManager.getStrings().get(558)));
                return;
            }
            // The digits-only pattern also accepts an empty string. With no proxy, an empty port
            // passes and is saved as 0; "8080" becomes 8080, while "80a" is rejected with message
            // 474.
            if(!proxyPortField.getText().matches("^[0-9]*$")) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(474),
                        UIManager.getStrings().get(165), UIManager.getStrings().get(558)));
                return;
            }
            // Controls stay disabled during the writes. The finally block re-enables them and
            // closes the dialog even if a setter or save throws, for example when parseInt gets a
            // digit string too long for an int.
            disableControls();
            try {
                // Hosts are set and saved before the proxy is touched, so a failure in the proxy
                // part leaves the host change already saved.
                settings.setHosts(hostsField.getText(), portsField.getText());
                settings.saveHostSettings();
                // A null proxy host is passed as an empty string and an empty port as 0, and the
                // password char array is turned into a String.
                settings.setProxy(proxyTypeCombo.getSelectedIndex(),
                        proxyHostField.getText() != null ? proxyHostField.getText() : "",
                        proxyPortField.getText() != null && !proxyPortField.getText().isEmpty() ?
                                Integer.parseInt(proxyPortField.getText()) : 0,
                        proxyAuthCheck.isSelected(), proxyAuthLoginField.getText(),
                        new String(proxyAuthPasswordField.getPassword()), true);
                settings.saveProxySettings();
            } finally {
                enableControls();
                hideDialog();
            }
        } else
        if(event.getSource().equals(cancelButton)) {
            hideDialog();
        } else
        if(event.getSource().equals(proxyTypeCombo)) {
            proxyHostField.setEditable(proxyTypeCombo.getSelectedIndex() > 0);
            proxyPortField.setEditable(proxyTypeCombo.getSelectedIndex() > 0);
            if(proxyTypeCombo.getSelectedIndex() > 0) proxyHostField.requestFocus(); else hostsField.requestFocus();
            proxyAuthCheck.setEnabled(proxyTypeCombo.getSelectedIndex() > 0);
            proxyAuthLoginField.setEditable(proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected());
            proxyAuthPasswordField.setEditable(proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected());
        } else
        if(event.getSource().equals(proxyAuthCheck)) {
            // Here the login and password fields follow the tick alone, without the enabled check
            // used when the combo changes.
            proxyAuthLoginField.setEditable(proxyAuthCheck.isSelected());
            proxyAuthPasswordField.setEditable(proxyAuthCheck.isSelected());
        }
    }

}
